/*
 * Stand-in for com.mokredit.payment.MktPluginSetting of the Mokredit (MO9) billing SDK: holds the
 * order string the game server made; passed to MktPayment as the intent extra "mokredit_android".
 */
package com.mokredit.payment;

import java.io.Serializable;

public class MktPluginSetting implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String settingInfo;

	public MktPluginSetting(String settingInfo) {
		this.settingInfo = settingInfo;
	}

	public String getSettingInfo() {
		return settingInfo;
	}
}
