#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources (pom.xml):
#  1. unzips each AAR that Maven copied to target/aar-files; its classes.jar goes into target/classes,
#     so javac, kotlinc and the tests see it;
#  2. runs Debian's aapt over src/main/res and every AAR's res/: R.java for the app and each library
#     package (target/generated-sources/r) and the resources apk that Robolectric loads (target/resources.ap_);
#  3. builds the host JNI stand-ins from stubs/native into target/native (java.library.path of the tests)
#     and the stand-in servers' TLS certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/aars $T/aar-res $T/generated-sources/r
mkdir -p $T/aars $T/aar-res $T/classes $T/generated-sources/r $T/native

res_args=() packages=()
for aar in $T/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aars/$name
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    # kotlinc finds the libraries' top-level functions (lifecycleScope, preferencesDataStore) through these.
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; }
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'; done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        cp -r "$dir/res" "$T/aar-res/$name"
        # aapt v1 and the API 29 framework: no android:lStar (API 31), and ids written the old way.
        find "$T/aar-res/$name" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i \
            -e '/<attr name="android:lStar"\/>/d' \
            -e 's/<id name="\([^"]*\)"\s*\/>/<item name="\1" type="id"\/>/g'
        res_args+=(-S "$T/aar-res/$name")
    fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_

# androidx.core reads this field on SDK >= 31; its attribute was left out above.
core_r=$T/generated-sources/r/androidx/core/R.java
grep -q ColorStateListItem_android_lStar $core_r || sed -i \
    's/\(public static final int ColorStateListItem_lStar *= *\([0-9]*\);\)/\1 public static final int ColorStateListItem_android_lStar=\2;/' $core_r

# Host JNI stand-ins.
if [ -d stubs/native ]; then
    JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
    for c in stubs/native/*.c; do
        lib=$(basename "$c" .c)
        libs=()
        [ "$lib" = lameandroid ] && libs=(-lmp3lame)
        gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$lib.so" "$c" "${libs[@]}"
    done
    # The certificate the voice SDK server stand-in serves HTTPS with, and the truststore of the tests.
    bash stubs/native/make-cert.sh
fi
