#!/usr/bin/env bash
# Makes, when missing, the TLS key of the voice SDK server stand-in (target/standin-tls.p12, alias
# standin, for localhost and 127.0.0.1) and the truststore holding its certificate that the test JVM
# uses (target/standin-trust.p12). Both have the password "standin".
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target
mkdir -p $T
if [ ! -f $T/standin-tls.p12 ] || [ ! -f $T/standin-trust.p12 ]; then
    rm -f $T/standin-tls.p12 $T/standin-trust.p12 $T/standin.crt
    keytool -genkeypair -keystore $T/standin-tls.p12 -storetype PKCS12 -storepass standin \
        -alias standin -keyalg RSA -keysize 2048 -validity 36500 -dname CN=localhost \
        -ext san=dns:localhost,ip:127.0.0.1
    keytool -exportcert -keystore $T/standin-tls.p12 -storepass standin -alias standin -rfc -file $T/standin.crt
    keytool -importcert -noprompt -keystore $T/standin-trust.p12 -storetype PKCS12 -storepass standin \
        -alias standin -file $T/standin.crt
    rm -f $T/standin.crt
fi
