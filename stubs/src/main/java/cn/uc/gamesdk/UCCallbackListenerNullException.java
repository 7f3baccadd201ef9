package cn.uc.gamesdk;

/** Stand-in of the UC game SDK: thrown when a call is given no listener. */
public class UCCallbackListenerNullException extends Exception {

	public UCCallbackListenerNullException(String message) {
		super(message);
	}

}
