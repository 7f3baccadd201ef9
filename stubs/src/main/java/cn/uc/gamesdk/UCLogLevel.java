package cn.uc.gamesdk;

/** Stand-in of the UC game SDK: log level. */
public enum UCLogLevel {
	DEBUG, WARN, ERROR
}
