/*
 * Holds integer constants shared across the SDK: failure codes are negative, SUCCESS is 0, and
 * small positive values name exit, pay-type and update-type results.
 */
package mobi.quadelia.sdk;

public final class J7ErrorCode {
	public static final int ERROR_CANCEL = -1;
	public static final int ERROR_LOGIN_FAIL = -2;
	public static final int ERROR_PAY_FAIL = -3;
	public static final int ERROR_NOT_LOGIN = -4;
	public static final int ERROR_UNEXIST_ORDER = -5;
	public static final int ERROR_PARAM_INVALID = -6;
	public static final int ERROR_NET_INVALID = -7;
	public static final int ERROR_IN_PROCESS = -8;
	public static final int ERROR_PAY_PRICE_INVALID = -9;

	public static final int SUCCESS = 0;
	public static final int ERROR_EXIT_GAME = 3;

	/**
	 * Pay types and update types use distinct positive values, so none collides with SUCCESS or
	 * the negative error codes.
	 */
	public static final int PAY_TYPE_WPAY = 1;
	public static final int PAY_TYPE_RONGTAI = 2;

    /**
     * common update type
     */
    public static final int UPDATE_TYPE_COMMON = 5;

    /**
     * force update type
     */
    public static final int UPDATE_TYPE_FORCE = 6;

    /**
     * user cancel update
     */
    public static final int UPDATE_TYPE_CANCEL = 7;

}
