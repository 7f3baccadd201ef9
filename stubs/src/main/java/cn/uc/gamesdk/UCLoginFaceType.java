package cn.uc.gamesdk;

/** Stand-in of the UC game SDK: kind of login page. */
public enum UCLoginFaceType {
	USE_STANDARD, USE_WIDGET
}
