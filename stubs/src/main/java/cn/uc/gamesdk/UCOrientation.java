package cn.uc.gamesdk;

/** Stand-in of the UC game SDK: screen orientation. */
public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}
