/*
 * Lists every user action the handler understands, and tags each one with the ActionType that
 * DefaultActionHandler.handleAction switches on to choose a handler. The per-feature ENTER_SCREEN
 * and SHOW_HELP actions are TYPE_COMMON, so handleCommonAction gets them and the feature handlers
 * never see them. A new constant needs a type, plus a case in the matching handler. Without that
 * case it falls to that handler's default branch and does nothing.
 */
package com.evvania.kmsshared;

public enum DefaultActionHandler$Action {
    ACTION_RENEW_LICENSE(DefaultActionHandler$ActionType.TYPE_COMMON),
    ACTION_OPEN_ADDITIONAL(DefaultActionHandler$ActionType.TYPE_COMMON),
    ACTION_DEVICE_ADMIN_SETUP(DefaultActionHandler$ActionType.TYPE_COMMON),
    
    ACTION_AV_ENTER_SCREEN(DefaultActionHandler$ActionType.TYPE_COMMON),
    ACTION_PP_ENTER_SCREEN(DefaultActionHandler$ActionType.TYPE_COMMON),
    ACTION_AP_ENTER_SCREEN(DefaultActionHandler$ActionType.TYPE_COMMON),
    ACTION_AS_ENTER_SCREEN(DefaultActionHandler$ActionType.TYPE_COMMON),
    ACTION_AT_ENTER_SCREEN(DefaultActionHandler$ActionType.TYPE_COMMON),
    
    ACTION_AV_SHOW_HELP(DefaultActionHandler$ActionType.TYPE_COMMON),
    ACTION_PP_SHOW_HELP(DefaultActionHandler$ActionType.TYPE_COMMON),
	ACTION_AT_SHOW_HELP(DefaultActionHandler$ActionType.TYPE_COMMON),
	ACTION_AP_SHOW_HELP(DefaultActionHandler$ActionType.TYPE_COMMON),
	ACTION_AS_SHOW_HELP(DefaultActionHandler$ActionType.TYPE_COMMON), 

	ACTION_AV_SELECT_SCAN_TARGET(DefaultActionHandler$ActionType.TYPE_AV),
    ACTION_AV_SHOW_SETTINGS(DefaultActionHandler$ActionType.TYPE_AV), 

    ACTION_AV_UPDATE_BASES(DefaultActionHandler$ActionType.TYPE_AV),
    
    ACTION_AV_CHANGE_PROTECTION_LEVEL(DefaultActionHandler$ActionType.TYPE_AV),
    
    ACTION_PP_CHANGE_MODE(DefaultActionHandler$ActionType.TYPE_PP),
    ACTION_PP_EDIT_DATA(DefaultActionHandler$ActionType.TYPE_PP), 
	ACTION_PP_SHOW_SETTINGS(DefaultActionHandler$ActionType.TYPE_PP),
	
    ACTION_AT_SHOW_BLOCK_SETTINGS(DefaultActionHandler$ActionType.TYPE_AT),
	ACTION_AT_SHOW_WIPE_SETTINGS(DefaultActionHandler$ActionType.TYPE_AT),
	ACTION_AT_SHOW_SIMWATCH_SETTINGS(DefaultActionHandler$ActionType.TYPE_AT), 
	ACTION_AT_SHOW_FIND_SETTINGS(DefaultActionHandler$ActionType.TYPE_AT),
	ACTION_AT_SHOW_SETTINGS(DefaultActionHandler$ActionType.TYPE_AT), 
	ACTION_AT_MUGSHOT_TOOGLE(DefaultActionHandler$ActionType.TYPE_AT),
	ACTION_AT_SEND_COMMAND(DefaultActionHandler$ActionType.TYPE_AT),
	ACTION_AT_GET_SERVER_COMMANDS(DefaultActionHandler$ActionType.TYPE_AT), 
	ACTION_AT_WEB_PORTAL(DefaultActionHandler$ActionType.TYPE_AT),
	
	ACTION_AS_SHOW_SETTINGS(DefaultActionHandler$ActionType.TYPE_AS),
	ACTION_AS_BLOCKED_CONTACTS(DefaultActionHandler$ActionType.TYPE_AS),
	ACTION_AS_ALLOWED_CONTACTS(DefaultActionHandler$ActionType.TYPE_AS),
	
	ACTION_AP_OPEN_BROWSER(DefaultActionHandler$ActionType.TYPE_AP),
	ACTION_AP_CHANGE_DEFAULT_BROWSER(DefaultActionHandler$ActionType.TYPE_AP),
	ACTION_AP_TOOGLE(DefaultActionHandler$ActionType.TYPE_AP) , 
	ACTION_AP_SHOW_SETTINGS(DefaultActionHandler$ActionType.TYPE_AP);
	
    /**
     * Set once per constant by the constructor and never changed afterwards, so an action's
     * routing is fixed.
     */
    private DefaultActionHandler$ActionType mActionType;
    
    /**
     * Each constant above passes a non-null ActionType constant, so getType never returns null for
     * the declared values.
     */
    private DefaultActionHandler$Action(DefaultActionHandler$ActionType actionType) {
    	mActionType = actionType;
    }

	/**
	 * Final so that no constant body can override the routing that handleAction relies on.
	 */
	public final DefaultActionHandler$ActionType getType() {
		return mActionType;
	}
}
