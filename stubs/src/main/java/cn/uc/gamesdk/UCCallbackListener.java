package cn.uc.gamesdk;

/** Stand-in of the UC game SDK (not served by any registry): an answer of the SDK. */
public interface UCCallbackListener<T> {

	void callback(int code, T data);

}
