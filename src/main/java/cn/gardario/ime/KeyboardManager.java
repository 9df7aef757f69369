/*
 * Keeps the current keyboard family and mode in a lazily created singleton, saves them through
 * SettingsStore and builds the keyboard view from them. The mode changes through key codes, the
 * setters or loadSettings, and the setters save only on a real change. createKeyboardView picks an
 * XML layout from the family and mode together. The remaining methods derive language, top-bar
 * logo, category and number or alphabetic flags from the mode alone. Until loadSettings runs, the
 * state is T9 with T9_CN.
 */
package cn.gardario.ime;

import android.content.res.Configuration;

import cn.gardario.ime.setting.SettingsStore;
import cn.gardario.ime.view.KeyboardLayoutView;

import com.inputmethod.intelligent.R;

public final class KeyboardManager {
	/**
	 * Only getInstance is synchronized; the layout and mode fields are read and written without
	 * locking.
	 */
	private static KeyboardManager instance = null;
	
	private KeyboardLayoutFamily layout = KeyboardLayoutFamily.T9;
	private KeyboardLayout keyboardMode = KeyboardLayout.T9_CN;
	
	private KeyboardManager(){}
	
	public static synchronized KeyboardManager getInstance(){
		if(instance == null){
			instance = new KeyboardManager();
		}
		return instance;
	}
	
	/**
	 * The mode is stored under "keyboard_mode" as its enum name, which loadSettings parses back
	 * with valueOf, so renaming a KeyboardLayout constant invalidates stored values.
	 */
	public static void saveSettings(){
		SettingsStore.getInstance().putLayout(getInstance().layout);
		SettingsStore.getInstance().putString("keyboard_mode", getInstance().keyboardMode.name());
	}
	
	/**
	 * Layout is applied before the mode. Each setter saves both values when its own value changes,
	 * so the first setter also writes the mode still held in memory; the stored mode is read
	 * before that. A stored mode name that is not a KeyboardLayout constant makes valueOf throw; a
	 * missing one falls back to QWERTY_CN.
	 */
	public static void loadSettings(){
		String mode = SettingsStore.getInstance().getString("keyboard_mode", KeyboardLayout.QWERTY_CN.name());
		getInstance().setLayout(SettingsStore.getInstance().loadLayout());
		getInstance().setKeyboardMode(KeyboardLayout.valueOf(mode));
	}
	
	// key codes of the keyboard switch keys
	public final void setModeByKeyCode(int keyCode){
		// Codes not listed leave the mode as it is, and no code selects a phone or number-only
		// mode. The family is not changed here: -10011 under the QWERTY family sets T9_CN, and
		// createKeyboardView then falls to its QWERTY default, qwerty_cn. Unlike setKeyboardMode,
		// nothing is saved here.
		switch(keyCode){
		case -10001:
			keyboardMode = KeyboardLayout.QWERTY_CN;
			break;
		case -10002:
			keyboardMode = KeyboardLayout.QWERTY_EN;
			break;
		case -10003:
			keyboardMode = KeyboardLayout.QWERTY_CN_SYMBOL;
			break;
		case -10004:
			keyboardMode = KeyboardLayout.QWERTY_EN_SYMBOL;
			break;
		case -10005:
			keyboardMode = KeyboardLayout.QWERTY_CN_NUM;
			break;
		case -10006:
			keyboardMode = KeyboardLayout.QWERTY_EN_NUM;
			break;
		case -10011:
			keyboardMode = KeyboardLayout.T9_CN;
			break;
		case -10012:
			keyboardMode = KeyboardLayout.T9_EN;
			break;
		case -10013:
			keyboardMode = KeyboardLayout.T9_CN_SYMBOL;
			break;
		case -10014:
			keyboardMode = KeyboardLayout.T9_EN_SYMBOL;
			break;
		case -10015:
			keyboardMode = KeyboardLayout.T9_CN_NUM;
			break;
		case -10016:
			keyboardMode = KeyboardLayout.T9_EN_NUM;
			break;
		}
		// The logo is refreshed on every call, even for an unknown code. This expects the main
		// view to exist already.
		App.getInstance().getIme().getMainView().getTopBar().setLogo(getLogoResId());
	}
	
	public final void setKeyboardMode(KeyboardLayout mode){
		// Saving only on change avoids redundant writes. The logo below is refreshed even when the
		// mode is unchanged.
		if(mode != keyboardMode){
			keyboardMode = mode;
			saveSettings();
		}
		// During loadSettings the main view may not exist yet, so the logo update is skipped then.
		if(App.getInstance().getIme().getMainView() != null){
			App.getInstance().getIme().getMainView().getTopBar().setLogo(getInstance().getLogoResId());
		}
	}
	
	/**
	 * Changing the family leaves the mode and the logo as they are. A mode from the other family
	 * is resolved by createKeyboardView's defaults.
	 */
	public final void setLayout(KeyboardLayoutFamily layout){
		if(this.layout != layout){
			this.layout = layout;
			saveSettings();
		}
	}
	
	public final KeyboardLayoutView createKeyboardView(){
		KeyboardLayoutView kb = null;
		int width = App.getInstance().getScreenWidth(),height = App.getInstance().getScreenHeight();
		// Outside portrait the two screen sizes are swapped, e.g. 720x1280 in portrait terms is
		// passed on as width 1280, height 720.
		if(Configuration.ORIENTATION_PORTRAIT != App.getInstance().getResources().getConfiguration().orientation){
			width = App.getInstance().getScreenHeight();
			height = App.getInstance().getScreenWidth();
		}
		KeyboardLayoutFamily layout = getLayout();
		KeyboardLayout keyboardMode = getKeyboardMode();
		// Any family other than QWERTY goes to the T9 branch. In each branch a mode from the other
		// family hits the default, e.g. T9_EN under QWERTY gives qwerty_cn.
		if(KeyboardLayoutFamily.QWERTY.equals(layout)){
			switch(keyboardMode){
			case QWERTY_CN:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.qwerty_cn, width, height);
				break;
			case QWERTY_EN:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.qwerty_en, width, height);
				break;
			case QWERTY_CN_SYMBOL:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.qwerty_cn_symbol, width, height);
				break;
			case QWERTY_EN_SYMBOL:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.qwerty_en_symbol, width, height);
				break;
			case QWERTY_CN_NUM:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.qwerty_cn_num, width, height);
				break;
			case QWERTY_EN_NUM:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.qwerty_en_num, width, height);
				break;
			case QWERTY_PHONE:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.phone, width, height);
				break;
			case QWERTY_NUMBER_ONLY:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.num_only, width, height);
				break;
			default:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.qwerty_cn, width, height);
			}
		}else{
			switch(keyboardMode){
			case T9_CN:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.t9_cn, width, height);
				break;
			case T9_EN:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.t9_en, width, height);
				break;
			case T9_CN_SYMBOL:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.t9_cn_symbol, width, height);
				break;
			case T9_EN_SYMBOL:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.t9_en_symbol, width, height);
				break;
			case T9_CN_NUM:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.t9_cn_num, width, height);
				break;
			case T9_EN_NUM:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.t9_en_num, width, height);
				break;
			case T9_PHONE:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.phone, width, height);
				break;
			case T9_NUMBER_ONLY:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.num_only, width, height);
				break;
			default:
				kb = new KeyboardLayoutView(App.getInstance().getIme(), R.xml.t9_cn, width, height);
			}
		}
		return kb;
	}
	
	public final KeyboardLayoutFamily getLayout() {
		return layout;
	}

	public final KeyboardLayout getKeyboardMode() {
		return keyboardMode;
	}

	/**
	 * Symbol and number modes are reset in place to the letter mode of the same language and
	 * family, e.g. T9_EN_NUM becomes T9_EN, before the view is built. The reset is neither saved
	 * nor shown in the logo. Phone, number-only and other-family modes pass through unchanged.
	 */
	public final KeyboardLayoutView getKeyboardViewNormalized(){
		if(KeyboardLayoutFamily.QWERTY.equals(layout)){
			if(KeyboardLayout.QWERTY_CN_SYMBOL.equals(keyboardMode) ||
				KeyboardLayout.QWERTY_CN_NUM.equals(keyboardMode)){
				keyboardMode = KeyboardLayout.QWERTY_CN;
			}else if(KeyboardLayout.QWERTY_EN_SYMBOL.equals(keyboardMode) ||
					KeyboardLayout.QWERTY_EN_NUM.equals(keyboardMode)){
				keyboardMode = KeyboardLayout.QWERTY_EN;
			}
		}else if(KeyboardLayoutFamily.T9.equals(layout)){
			if(KeyboardLayout.T9_CN_SYMBOL.equals(keyboardMode) ||
				KeyboardLayout.T9_CN_NUM.equals(keyboardMode)){
				keyboardMode = KeyboardLayout.T9_CN;
			}else if(KeyboardLayout.T9_EN_SYMBOL.equals(keyboardMode) ||
					KeyboardLayout.T9_EN_NUM.equals(keyboardMode)){
				keyboardMode = KeyboardLayout.T9_EN;
			}
		}
		return createKeyboardView();
	}
	
	/**
	 * The result is CN unless the mode is an EN mode of the current family. Phone and number-only
	 * modes, and modes from the other family such as QWERTY_EN under T9, give CN.
	 */
	public final InputLanguage getLanguage(){
		InputLanguage language = InputLanguage.CN;
		if(KeyboardLayoutFamily.QWERTY.equals(layout)){
			if(KeyboardLayout.QWERTY_CN.equals(keyboardMode) ||
				KeyboardLayout.QWERTY_CN_SYMBOL.equals(keyboardMode) ||
				KeyboardLayout.QWERTY_CN_NUM.equals(keyboardMode)){
				language = InputLanguage.CN;
			}else if(KeyboardLayout.QWERTY_EN.equals(keyboardMode) ||
					KeyboardLayout.QWERTY_EN_SYMBOL.equals(keyboardMode) ||
					KeyboardLayout.QWERTY_EN_NUM.equals(keyboardMode)){
				language = InputLanguage.EN;
			}
		}else if(KeyboardLayoutFamily.T9.equals(layout)){
			if(KeyboardLayout.T9_CN.equals(keyboardMode) ||
				KeyboardLayout.T9_CN_SYMBOL.equals(keyboardMode) ||
				KeyboardLayout.T9_CN_NUM.equals(keyboardMode)){
				language = InputLanguage.CN;
			}else if(KeyboardLayout.T9_EN.equals(keyboardMode) ||
					KeyboardLayout.T9_EN_SYMBOL.equals(keyboardMode) ||
					KeyboardLayout.T9_EN_NUM.equals(keyboardMode)){
				language = InputLanguage.EN;
			}
		}
		return language;
	}
	
	/**
	 * The family is ignored here. Phone and number-only modes are not listed, so they keep the
	 * pinyin logo default.
	 */
	public final int getLogoResId(){
		int id = R.drawable.logo_pinyin_selector;
		switch(keyboardMode){
		case QWERTY_CN:
		case QWERTY_CN_SYMBOL:
		case T9_CN:
		case T9_CN_SYMBOL:
			id = R.drawable.logo_pinyin_selector;
			break;
		case QWERTY_CN_NUM:
		case QWERTY_EN_NUM:
		case T9_CN_NUM:
		case T9_EN_NUM:
			id = R.drawable.logo_num_selector;
			break;
		case QWERTY_EN:
		case QWERTY_EN_SYMBOL:
		case T9_EN:
		case T9_EN_SYMBOL:
			id = R.drawable.logo_en_selector;
			break;
		}
		return id;
	}
	
	/**
	 * Chinese letter and symbol modes are split by the family their mode name carries. All English
	 * modes map to EN and all number, phone and number-only modes map to NUM, whatever the current
	 * layout field holds.
	 */
	public final KeyboardCategory getKeyboardCategory(){
		KeyboardCategory category = KeyboardCategory.QWERTY;
		switch(keyboardMode){
		case QWERTY_CN:
		case QWERTY_CN_SYMBOL:
			category = KeyboardCategory.QWERTY;
			break;
		case T9_CN:
		case T9_CN_SYMBOL:
			category = KeyboardCategory.T9;
			break;
		case QWERTY_EN:
		case QWERTY_EN_SYMBOL:
		case T9_EN:
		case T9_EN_SYMBOL:
			category = KeyboardCategory.EN;
			break;
		case QWERTY_CN_NUM:
		case QWERTY_EN_NUM:
		case QWERTY_PHONE:
		case QWERTY_NUMBER_ONLY:
		case T9_CN_NUM:
		case T9_EN_NUM:
		case T9_PHONE:
		case T9_NUMBER_ONLY:
			category = KeyboardCategory.NUM;
			break;
		}
		return category;
	}
	
	/**
	 * T9_CN and every number, phone or number-only mode count as not alphabetic. All other modes,
	 * including QWERTY_CN and both Chinese symbol modes, count as alphabetic.
	 */
	public final boolean isAlphabetic(){
		boolean ret = false;
		switch(keyboardMode){
		case T9_CN:
		case QWERTY_CN_NUM:
		case QWERTY_EN_NUM:
		case QWERTY_PHONE:
		case QWERTY_NUMBER_ONLY:
		case T9_CN_NUM:
		case T9_EN_NUM:
		case T9_PHONE:
		case T9_NUMBER_ONLY:
			ret = false;
			break;
		default:
			ret = true;
		}
		return ret;
	}
	
	/**
	 * True for the same eight modes that getKeyboardCategory maps to NUM.
	 */
	public final boolean isNumberMode(){
		boolean ret = false;
		switch(keyboardMode){
		case QWERTY_CN_NUM:
		case QWERTY_EN_NUM:
		case QWERTY_PHONE:
		case QWERTY_NUMBER_ONLY:
		case T9_CN_NUM:
		case T9_EN_NUM:
		case T9_PHONE:
		case T9_NUMBER_ONLY:
			ret = true;
			break;
		default:
			ret = false;
		}
		return ret;
	}
}
