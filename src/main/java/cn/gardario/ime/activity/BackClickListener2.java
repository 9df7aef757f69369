package cn.gardario.ime.activity;

/**
 * The share screen's title bar goes back.
 */
final class BackClickListener2 extends BackClickListener {

    BackClickListener2(AppShareActivity activity) {
        super(activity);
    }
}
