/*
 * Holds shared integer state codes and a default countdown length for a login flow, plus two
 * validators for phone and code input that show a short toast and return false when the input is
 * rejected.
 */
package com.raltetix.news.user;

import android.content.Context;

import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUtils {

	/** 没有验证码 */
	public static final int STATE_HAS_NO_CODE = 1;
	/** 有验证码且有用 */
	public static final int STATE_HAS_USEFULL_CODE = 2;
	/** 验证码倒计时结束 */
	public static final int STATE_COUNTDOWN_FINISH = 3;
	/** 有验证码且无用 */
	public static final int STATE_HAS_USELESS_CODE = 4;
	/** 更新列表成功 */
	public static final int STATE_RSS_UPDATE_SUCCESS = 5;

	/** 正常状态 */
	public static final int STATE_NORMAL = 0;
	/** 获取验证码成功 */
	public static final int GET_CODE_SUCCESFULL = 11;
	/** 倒计时 */
	public static final int CODE_COUNTDOWN = 12;
	/** 倒计时停止 */
	public static final int CODE_COUNTDOWN_STOP = 13;

	/** 默认倒计时时间 */
	public static final int DEFAULT_COUNTDOWN_COUNT = 60;

	/**
	 * Returns true only for exactly eleven digits starting with 13, 14, 15, 17 or 18; empty input
	 * and a mismatch each show a different toast.
	 */
	public static boolean checkPhoneNum(Context context, String phoneStr) {
		if (StringUtils.isEmpty(phoneStr)) {
			ToastUtils.showShort(context, R.string.login_phone_no_input);
			return false;
		} else {
			// 匹配正则表达式
			String regExp = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
			// The pattern is compiled on every call, and matches() needs the whole string to fit,
			// so 13812345678 passes while 16812345678 or a twelve-digit number fails.
			Pattern patternPhone = Pattern.compile(regExp);
			Matcher matcherPhone = patternPhone.matcher(phoneStr);
			if (!matcherPhone.matches()) {
				ToastUtils.showShort(context, R.string.login_phone_input_error);
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Only checks that the code is non-empty; its format and length are not checked.
	 */
	public static boolean checkCode(Context context, String codeStr) {
		if (StringUtils.isEmpty(codeStr)) {
			ToastUtils.showShort(context, R.string.login_code_no_input);
			return false;
		} else {
			return true;
		}
	}

}
