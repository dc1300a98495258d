/*
 * Holds three optional, mutable strings: badge, bg and bgId.
 */
package cool.timo.android.ui.chat.bean

data class GroupExtraInfo (var badge:String?,var bg:String?,var bgId:String?)
