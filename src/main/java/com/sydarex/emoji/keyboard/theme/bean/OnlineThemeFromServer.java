/*
 * Top-level shape of the theme list JSON: one themes array.
 */
package com.sydarex.emoji.keyboard.theme.bean;

import java.util.List;

public class OnlineThemeFromServer {

	public List<OnlineThemeInfo> themes;
}
