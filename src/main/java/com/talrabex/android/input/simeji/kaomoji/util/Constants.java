/*
 * Shared string constants: preference keys and the preference file name for the contract agreement
 * state, a package name, a feedback address, store link prefixes that complete a link when a
 * package id is appended, and asset folder names.
 */
package com.talrabex.android.input.simeji.kaomoji.util;

public class Constants {
    public static final String KEY_CONTRACT_AGREEMENT = "PREF_KEY_CONTRACT_AGREEMENT";

    public static final String SHARED_PROCESS_PREFERENCE_CONTRACTS = "share_process_contracts";
    public static final String KEY_CONTRACT_DETAIL_OVER = "KEY_CONTRACT_DETAIL_OVER";
    
    public static final String SIMEJI_PACKAGE_NAME = "com.talrabex.android.input.simeji";
    
    public static final String FEEDBACK_EMAIL = "feedback@mail.example";
    
    public static final String GP_URI_PREFIX = "market://details?id=";
    
	public static final String WALL_ASSETS_DIR = "wall";
    
    public static final String KEYBOARD_ASSETS_DIR = "keyboard";
    
    public static final String PREF_SHARED_WITH_FRIENDS = "https://play.google.com/store/apps/details?id="; 
    
}
