package res;

import com.torrino.dubbingai.R;

/** R.layout under the names the code uses. */
public final class LayoutIds {
    public static final int audio_wave = R.layout.audio_wave;
    public static final int COMMON_POPUP = R.layout.common_popup;
    public static final int DOWNLOAD_MODEL = R.layout.download_model;
    public static final int editor_form = R.layout.editor_form;
    public static final int goPcPop = R.layout.go_pc_pop;
    public static final int HOME_MENU = R.layout.home_menu;
    public static final int lottie_splash = R.layout.lottie_splash;
    public static final int lottie_status = R.layout.lottie_status;
    public static final int main_screen = R.layout.main_screen;
    public static final int mainScreen = R.layout.main_screen2;
    public static final int player_controls = R.layout.player_controls;
    public static final int profile_detail = R.layout.profile_detail;
    public static final int progress = R.layout.progress;
    public static final int recording = R.layout.recording;
    public static final int samplePop = R.layout.sample_pop;
    public static final int settings = R.layout.settings;
    public static final int singleText = R.layout.single_text;
    public static final int top_bar_action = R.layout.top_bar_action;
    public static final int top_bar_check = R.layout.top_bar_check;
    public static final int topBar = R.layout.top_bar;
    public static final int VERSION = R.layout.version;
    public static final int subscript_item_view = R.layout.subscript_item_view;
    public static final int vc = R.layout.vc;
    public static final int webPage = R.layout.web_page;
}
