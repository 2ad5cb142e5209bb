/*
 * Static helpers for display and I/O. Lookup tables and if-chains turn traffic-violation result
 * codes and payment, handling, reservation and review status codes into Chinese display text.
 * Other helpers reformat compact yyyyMMdd and yyyyMMddHHmmss strings, decode, scale and save
 * bitmaps, parse JSON into maps and build sorted query strings, and check blank strings, phone
 * numbers and digits. The methods share no mutable state except the static maps, and none of them
 * depends on another being called first.
 */
package app.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.codec.Base64Util;

/**
 * Holds only static members. The status maps are public mutable HashMaps, so a change made through
 * any caller is seen by every later lookup.
 */
public class CommonUtils {

	/**
	 * 格式化两位小数
	 */
	@SuppressWarnings("unused")
	private static DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * 返回结果集
	 */
	public static Map<String, String> violationMessages = new HashMap<String, String>() {
		{
			// Keys are the result codes read by getViolationText. These texts are kept apart from
			// the literals in describeViolationResult, so editing one does not change the other.
			put("A0", "您当前的交通违法行为，可直接在网上处理");
			put("A1", "您当前的交通违法行为，可通过网上预约处理");
			put("A2", "您当前的交通违法尚未处理，且不适合网上简易处理，您需到公安机关交通管理部门进行处理");
			put("B0", "您当前的交通违法已通过交警部门窗口处理，可直接在网上缴款");
			put("B1", "您当前车辆在省外违法且处理的，不能网上缴款，请到交警窗口处理");
			put("B2", "您当前车辆罚款金额为0，无需缴款");
			// C0, C1 and D0 map to empty text, so getViolationText returns "" for them, just as it
			// does for unknown codes.
			put("C0", "");
			put("C1", "");
			put("D0", "");
		}
	};

	/**
	 * 罚款状态描述信息
	 */
	public static Map<String, String> paymentStatusTexts = new HashMap<String, String>() {
		{
			// Read by getPaymentStatusText. describePaymentStatus holds the same codes and texts,
			// but it returns 错误状态 for an unknown code where the map lookup gives "".
			put("PA0", "未缴款");
			put("PB0", "已缴款(其它)");
			put("PB1", "已缴款(网上平台)");
			put("PC0", "无需缴款(其它)");
			put("PC1", "无需缴款(网上平台)");
		}
	};

	/**
	 * 办理状态描述信息
	 */
	public static Map<String, String> handleStatusTexts = new HashMap<String, String>() {
		{
			// SA2 appears here but not in describeHandleStatus, so that method reports it as 错误状态
			// while getHandleStatusText returns this text.
			put("SA0", "未处理未缴款");
			put("SA1", "已处理未缴款");
			put("SA2", "未审核通过");
			put("SB0", "已处理");
			put("SB1", "已处理已缴款");
			put("SC0", "平台已处理完成,数据等待处理中...");
		}
	};

	/**
	 * 预处理状态描述信息
	 */
	@SuppressWarnings("unused")
	private static Map<String, String> pretreatmentStatusTexts = new HashMap<String, String>() {
		{
			put("-1", "无预约");
			put("0", "未处理");
			put("1", "已处理");
			put("2", "处理失败");
		}
	};

	/**
	 * 预约状态描述信息
	 */
	public static Map<String, String> reservationStatusTexts = new HashMap<String, String>() {
		{
			// Single-letter codes A to D; getReservationText returns "" for any other code,
			// including null.
			put("A", "未预约");
			put("B", "已预约未处理");
			put("C", "已预约处理通过");
			put("D", "已预约处理失败");
		}
	};

	/**
	 * 申请复核状态描述信息
	 */
	public static Map<String, String> reviewStatusTexts = new HashMap<String, String>() {
		{
			// Keys are strings, so a numeric code must be turned into text, for example with
			// String.valueOf, before lookup.
			put("-1", "未复核");
			put("0", "已申请未复核");
			put("1", "已申请复核通过");
			put("2", "已申请复核失败");
		}
	};

	/**
	 * 按键名排序后拼接为 key=value&key=value 形式的字符串
	 * 
	 * @param params
	 */
	public static String buildQueryString(Map<String, Object> params) {
		// Keys are sorted in natural String order, so uppercase letters come before lowercase.
		// Each value is cast to String, so a non-String value throws ClassCastException, and a
		// null value is written as "null". Example: {b="2", a="1"} gives "a=1&b=2", and an empty
		// map gives "". Nothing is encoded here.
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);

		String queryString = "";

		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			String value = (String) params.get(key);
			// Only the last pair gets no trailing '&', so the result never ends with a separator.
			if (i == keys.size() - 1) {
				queryString += key + "=" + value + "";
			} else {
				queryString += key + "=" + value + "&";
			}
		}
		return queryString;
	}

	/**
	 * 格式化8位日期字符串为yyyy-MM-dd
	 * 
	 * @param strDate
	 */
	public static String formatCompactDate(String strDate) {
		if (isBlank(strDate)) {
			return "";
		}
		// Only a string of exactly 8 characters is split, e.g. "12345678" becomes "1234-56-78".
		// Any other length, such as an already dashed value, is returned unchanged, and the
		// characters are not checked to be digits.
		if (strDate.length() == 8) {
			StringBuffer sb = new StringBuffer();
			sb.append(strDate.substring(0, 4)).append("-");
			sb.append(strDate.substring(4, 6)).append("-");
			sb.append(strDate.substring(6, 8));
			return sb.toString();
		} else {
			return strDate;
		}
	}

	/**
	 * 格式化14位时间字符串：今天、昨天显示时分，今年内显示月日，其余显示完整日期
	 * 
	 * @param strTime
	 */
	public static String formatRelativeTime(String strTime) {
		// strTime must have at least 8 characters, since null or a shorter string throws. The
		// first 8 characters are compared as yyyyMMdd against today and yesterday, and the first 4
		// as the year. The whole string is parsed as yyyyMMddHHmmss; if parsing fails,
		// reformatDate returns strTime unchanged.
		String today = getCurrentDate("yyyyMMdd");
		String yesterday = getYesterdayDate("yyyyMMdd");
		if (today.equals(strTime.substring(0, 8))) {
			return reformatDate(strTime, "yyyyMMddHHmmss", "今天HH:mm");
		}
		if (yesterday.equals(strTime.substring(0, 8))) {
			return reformatDate(strTime, "yyyyMMddHHmmss", "昨天HH:mm");
		}
		// This check runs after the today and yesterday checks, so other times in the current year
		// show only month and day, and earlier years show the full date.
		if (today.substring(0, 4).equals(strTime.substring(0, 4))) {
			return reformatDate(strTime, "yyyyMMddHHmmss", "MM-dd");
		}
		return reformatDate(strTime, "yyyyMMddHHmmss", "yyyy-MM-dd");
	}

	/**
	 * null或"null"返回""，否则原样返回
	 * 
	 * @param str
	 */
	public static String nullToEmpty(String str) {
		// The literal text "null" is treated like a null reference, matching isBlank.
		if (str != null && !"null".equals(str)) {
			return str;
		}
		return "";
	}

	/**
	 * 根据罚款状态码返回描述，未知状态返回错误状态
	 * 
	 * @param code
	 */
	public static String describePaymentStatus(String code) {
		// Each check calls equals on the literal, so a null code matches nothing and returns 错误状态.
		if ("PA0".equals(code)) {
			return "未缴款";
		}
		if ("PB0".equals(code)) {
			return "已缴款(其它)";
		}
		if ("PB1".equals(code)) {
			return "已缴款(网上平台)";
		}
		if ("PC0".equals(code)) {
			return "无需缴款(其它)";
		}
		if ("PC1".equals(code)) {
			return "无需缴款(网上平台)";
		}
		return "错误状态";
	}

	/**
	 * 根据回调码返回违法处理结果描述
	 * 
	 * @param code
	 */
	public static String describeViolationResult(String code) {
		// Unknown or null codes return "". These texts are independent of violationMessages: C0,
		// C1 and D0 have text here but are empty there, and the A0 and A1 wording differs between
		// the two.
		if ("A0".equals(code)) {
			return "您当前的交通违法行为，可直接在网上处理和缴款";
		}
		if ("A1".equals(code)) {
			return "您当前的交通违法行为，可直接在网上处理";
		}
		if ("A2".equals(code)) {
			return "您当前的交通违法尚未处理，且不适合网上简易处理，您需到公安机关交通管理部门进行处理";
		}
		if ("B0".equals(code)) {
			return "您当前的交通违法已通过交警部门窗口处理，可直接在网上缴款";
		}
		if ("B1".equals(code)) {
			return "您当前车辆在省外违法且处理的，不能网上缴款，请到交警窗口处理";
		}
		if ("B2".equals(code)) {
			return "您当前车辆罚款金额为0，无需缴款";
		}
		if ("C0".equals(code)) {
			return "违法行为已在平台处理成功，等待数据处理中...";
		}
		if ("C1".equals(code)) {
			return "违法行为已处理成功，等待数据同步中...";
		}
		if ("D0".equals(code)) {
			return "已处理已缴款且数据已更新";
		}
		return "";
	}

	/**
	 * 根据办理状态码返回描述，未知状态返回错误状态
	 * 
	 * @param code
	 */
	public static String describeHandleStatus(String code) {
		// SA2 is not handled here and falls through to 错误状态.
		if ("SA0".equals(code)) {
			return "未处理未缴款";
		}
		if ("SA1".equals(code)) {
			return "已处理未缴款";
		}
		if ("SB0".equals(code)) {
			return "已处理";
		}
		if ("SB1".equals(code)) {
			return "已处理已缴款";
		}
		if ("SC0".equals(code)) {
			return "平台已处理完成,数据等待处理中...";
		}
		return "错误状态";
	}

	/**
	 * 判断是否是null、"null"或""
	 * 
	 * @param str
	 */
	public static boolean isBlank(String str) {
		// Whitespace-only strings are not blank. Only "", the four-letter text "null" and a null
		// reference count as blank.
		return "".equals(str) || "null".equals(str) || null == str;
	}

	/**
	 * Base64格式的图片数据解码为Bitmap
	 * 
	 * @param base64ImgData
	 */
	public static Bitmap decodeBase64Bitmap(String base64ImgData) {
		if (isBlank(base64ImgData)) {
			return null;
		}
		Bitmap bitmap = null;
		try {
			// Base64Util.decode turns the text into raw image bytes, which BitmapFactory then
			// decodes. decodeByteArray returns null when the bytes are not a supported image.
			byte[] imgBytes = Base64Util.decode(base64ImgData);
			for (int i = 0; i < imgBytes.length; ++i) {
				if (imgBytes[i] < 0) {// 调整异常数据
					imgBytes[i] += 256;
				}
			}
			// Any Exception is logged and null is returned. An OutOfMemoryError from a large image
			// is also caught and yields null, but without a log entry.
			bitmap = BitmapFactory
					.decodeByteArray(imgBytes, 0, imgBytes.length);
		} catch (OutOfMemoryError ex) {
		} catch (Exception ex) {
			Logger.logError(ex.toString());
		}
		return bitmap;
	}

	/**
	 * 读取图片文件为Bitmap，文件不存在返回null
	 * 
	 * @param picPath
	 *            图片文件路径
	 */
	public static Bitmap decodeBitmapFile(String picPath) {
		FileInputStream inputStream = null;
		try {
			// Only a missing or unopenable file returns null here. The stream is handed to
			// decodeStreamBitmap and is closed once decoding ends.
			inputStream = new FileInputStream(picPath);
		} catch (FileNotFoundException e) {
			Logger.debug(e.toString());
			return null;
		}
		try {
			// decodeStreamBitmap does not close its input, so closing stays here. A failure while
			// closing is only logged, and the decoded bitmap is still returned.
			return decodeStreamBitmap(inputStream);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				Logger.debug(e.toString());
			}
		}
	}

	/**
	 * 根据回调码获取结果集中对应的消息文字
	 * 
	 * @param code
	 *            回调码
	 */
	public static String getViolationText(String code) {
		// HashMap.get accepts null, so a null or unknown code gives "" rather than an exception;
		// the same holds for the four getters below.
		String message = violationMessages.get(code);
		return message != null ? message : "";
	}
	

	/**
	 * 根据回调码获取罚款状态结果
	 * 
	 * @param code
	 *            回调码
	 */
	public static String getPaymentStatusText(String code) {
		String tdwstTzztzt = paymentStatusTexts.get(code);
		return tdwstTzztzt != null ? tdwstTzztzt : "";
	}

	/**
	 * 根据回调码获取办理状态结果
	 * 
	 * @param code
	 */
	public static String getHandleStatusText(String code) {
		String tdwstWfclzt = handleStatusTexts.get(code);
		return tdwstWfclzt != null ? tdwstWfclzt : "";
	}

	/**
	 * 根据回调码获取预约状态结果
	 * 
	 * @param code
	 */
	public static String getReservationText(String code) {
		String wfyyzt = reservationStatusTexts.get(code);
		return wfyyzt != null ? wfyyzt : "";
	}

	/**
	 * 根据回调码获取复核状态结果
	 * 
	 * @param code
	 */
	public static String getReviewStatusText(String code) {
		String wfyyzt = reviewStatusTexts.get(code);
		return wfyyzt != null ? wfyyzt : "";
	}

	/**
	 * 按指定格式返回当前日期
	 * @param formatType
	 */
	public static String getCurrentDate(String formatType) {
		Calendar calendar = Calendar.getInstance();
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// threads. formatType is any SimpleDateFormat pattern, applied in the device's default
		// time zone.
		SimpleDateFormat f = new SimpleDateFormat(formatType);
		f.setLenient(false);
		return f.format(calendar.getTime());
	}
	/**
	 * 当前日期减一天
	 * @param formatType 日期格式
	 */
	public static String getYesterdayDate(String formatType) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over month and year boundaries, so on the first day of a month this
		// gives the last day of the previous month.
		calendar.add(Calendar.DATE, -1);
		SimpleDateFormat f = new SimpleDateFormat(formatType);
		return f.format(calendar.getTime());
	}
	/**
	 * 日期类型转换
	 * @param strDate(外部原始的日期字符串)
	 * @param srcType(外部原始的日期字符串格式)
	 * @param dateformat(新的日期格式)
	 */
	public static String reformatDate(String strDate, String srcType,String dateformat) {
		try {
			// A blank input is returned as given, so null stays null and "null" stays "null".
			if (isBlank(strDate)) {
				return strDate;
			}
			SimpleDateFormat sdf = new SimpleDateFormat(srcType);
			// Parsing uses SimpleDateFormat's default lenient mode. Input that still fails to
			// parse, or an invalid pattern, is caught below, and the original strDate is returned
			// unchanged.
			Date date = sdf.parse(strDate);
			SimpleDateFormat sdf_new = new SimpleDateFormat(dateformat);
			strDate = sdf_new.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDate;
	}

	/**
	 * 格式化显示日期
	 * @param pos
	 * @param strDate
	 */
	public static String formatDateBounded(int pos, String strDate) {
		// pos only sets the minimum length; the slicing always reads indexes 0 to 8. A string
		// shorter than 8 therefore passes through unchanged only when pos is larger than its
		// length; otherwise substring throws. Null throws at length().
		if (strDate.length() >= pos) {
			return strDate.substring(0,4) + "-" + strDate.substring(4,6) + "-"
					+ strDate.substring(6,8);
		} else {
			return strDate;
		}
	}
	/**
	 * 格式化显示日期
	 * @param pos
	 * @param strDate
	 */
	public static String formatDateTimeBounded(int pos, String strDate) {
		if(strDate == null){
			return "";
		}
		// The slicing reads up to index 14, so a pos below 14 with a shorter string makes
		// substring throw. Characters after the 14th are dropped.
		if (strDate.length() >= pos) {
			return strDate.substring(0,4) + "-" + strDate.substring(4,6) + "-"+ strDate.substring(6,8)+ " " 
					+strDate.substring(8,10)+":"+strDate.substring(10,12)+":"+strDate.substring(12,14);
		} else {
			return strDate;
		}
	}
	/**
	 * 格式化显示时间
	 * @param strDate
	 */
	public static String formatDateTimeCompact(String strDate) {
		if (isBlank(strDate)) {
			return "";
		}
		// Only a string of exactly 14 characters is split, e.g. "12345678901234" becomes
		// "1234-56-78 90:12:34". Any other length is returned unchanged.
		if (strDate.length() == 14) {
			StringBuffer sb = new StringBuffer();
			sb.append(strDate.substring(0, 4)).append("-");
			sb.append(strDate.substring(4, 6)).append("-");
			sb.append(strDate.substring(6, 8)).append(" ");
			sb.append(strDate.substring(8, 10)).append(":");
			sb.append(strDate.substring(10, 12)).append(":");
			sb.append(strDate.substring(12, 14));
			return sb.toString();
		} else {
			return strDate;
		}
	}

	/**
	 * Activity界面切换为灰色，魔术调色
	 * 
	 * @param activity
	 * @param enable
	 */
	@SuppressLint("NewApi")
	public static void setGrayscale(Activity activity, boolean enable) {
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 removes all color, and 1 leaves colors as they are. The filter is set
		// through a hardware layer on the decor view, so the whole window is affected. Passing
		// false keeps the layer but with a neutral filter.
		cm.setSaturation(enable ? 0 : 1);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		activity.getWindow().getDecorView()
				.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
	}

	/**
	 * 格式化中文显示日期
	 * 
	 * @param pos
	 * @param strDate
	 */
	public static String formatChineseYearMonth(int pos, String strDate) {
		// This uses the same length rule as formatDateBounded but reads only the first 6
		// characters, e.g. "123456" becomes "1234年56月". A short string passes through only when
		// pos is larger than its length.
		if (strDate.length() >= pos) {
			return strDate.substring(0, 4) + "年" + strDate.substring(4, 6)
					+ "月";
		} else {
			return strDate;
		}

	}

	/**
	 * 把bitmap以JPEG格式写到文件中
	 * 
	 * @param scaleBitmap
	 *            bitmap
	 * @param filePath
	 *            文件保存路径
	 */
	public static String saveBitmapToFile(Bitmap scaleBitmap, String filePath) {
		if (scaleBitmap == null) {
			return null;
		}
		FileOutputStream outputStream = null;
		try {
			// Quality 100 is the highest JPEG quality, and an existing file at filePath is
			// overwritten. An IOException is logged, but filePath is still returned, so a non-null
			// result does not prove the file was written.
			outputStream = new FileOutputStream(filePath);
			scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		} catch (IOException ex) {
			Logger.logError(ex.toString());
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException ex) {
					Logger.logError(ex.toString());
				}
			}
		}
		return filePath;
	}

	/**
	 * 根据输入流获取bitmap数据
	 */
	public static Bitmap decodeStreamBitmap(InputStream inputStream) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel and has no alpha channel, so transparent areas decode
		// as opaque. The stream is not closed here, and null is returned when it holds no
		// decodable image.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		return bitmap;
	}

	public static String randomString() {
		// Returns the decimal text of a double in [0, 1), e.g. "0.7231..."; its length varies from
		// call to call.
		return String.valueOf(Math.random());
	}

	/**
	 * 删除目录下的文件
	 */
	public static void deleteFilesInDir(String deletepath) {
		File file = new File(deletepath);
		String[] subFile;
		if (file.exists()) {
			if (file.isDirectory()) {
				subFile = file.list();
				int nSize = subFile.length;
				if (nSize > 0) {
					for (int i = 0; i < nSize; i++) {
						// The child name is appended to deletepath without a separator, so
						// deletepath must end with one, such as "/". Only direct children are
						// removed: File.delete fails without an exception on a non-empty
						// subdirectory, and the directory itself is kept.
						File iFile = new File(deletepath + subFile[i]);
						iFile.delete();
					}
				}
			}
		}
	}

	/**
	 *验证文件是否存在
	 * @param filepath
	 * @return 文件存在返回true,不存在返回false
	 */
	public static boolean fileExists(String filepath) {
		File file = new File(filepath);
		boolean flag = file.exists();
		return flag;
	}

	/**
	 * 验证手机号
	 * @param mobile
	 * @return 手机号合法返回true，不合法返回false
	 */
	public static boolean isValidPhone(String mobile) {
		// Requires exactly 11 digits: a '1', then one of 3 to 9, then 9 more. A number starting
		// with 12, or one with spaces or a prefix, fails. Null throws.
		Pattern pattern = Pattern.compile("^((1[3456789]))\\d{9}$",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(mobile);

		if (matcher.matches()) { // 匹配
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否是 数字，是数字返回true，不是返回false
	 * @param str
	 */
	public static boolean isDigits(String str) {
		// An empty string fails because + needs at least one digit. Signs and decimal points fail
		// too. Null throws.
		return Pattern.matches("^\\d+$", str);
	}

	/**
	 * 对图片进行缩放
	 * 
	 * @param src
	 * @param scaleW
	 * @param scaleH
	 */
	public static Bitmap scaleBitmap(Bitmap src, int scaleW, int scaleH) {
		int w = src.getWidth();
		int h = src.getHeight(); // 原始大小
		Matrix m = new Matrix();
		// scaleW and scaleH are target pixel sizes turned into scale factors, e.g. 400x200 to
		// 100x100 gives factors of 0.25 and 0.5, so the aspect ratio is not kept. Passing true
		// turns on filtering for smoother output.
		m.postScale((float) scaleW / w, (float) scaleH / h);// 缩放
		return Bitmap.createBitmap(src, 0, 0, w, h, m, true);// 生成缩略图
	}

	/**
	 * 将json类型的字符串转换成map类型
	 * @param jsonstr
	 * @return map
	 */
	public static Map<String, Object> parseJsonToMap(String jsonstr) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (isBlank(jsonstr)) {
			return map;
		}
		// Each value is read with getString, so numbers and nested objects are stored as their
		// JSON text and the map holds only Strings, which buildQueryString's cast requires. Parse
		// errors are not caught here. Every pair is also written to the debug log.
		JSONObject jsonObject = JSON.parseObject(jsonstr);
		for (String k : jsonObject.keySet()) {
			Logger.debug(k + "=" + jsonObject.getString(k));
			map.put(k, jsonObject.getString(k));
		}
		return map;
	}

	/**
	 * 将json类型的字符串转换成map类型，值做URL编码
	 * 
	 * @param jsonstr
	 */
	public static Map<String, Object> parseJsonToEncodedMap(String jsonstr) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (isBlank(jsonstr)) {
			return map;
		}
		JSONObject jsonObject = JSON.parseObject(jsonstr);
		for (String k : jsonObject.keySet()) {
			Logger.debug(k + "=" + jsonObject.getString(k));
			// Each value is URL encoded with the platform default charset. A null value is
			// stored as null.
			map.put(k, jsonObject.getString(k) == null ? null : URLEncoder.encode(jsonObject.getString(k)));
		}
		return map;
	}

	/**
	 * 去除htm标签
	 * 
	 * @param result
	 */
	public static String stripHtmlTags(String result) {
		String tmp = result;
		// Strips entities like "&nbsp;" first, then tags, then any leftover '(', ')', '/', '>' or
		// '<' characters. Parentheses and slashes in plain text are removed too.
		tmp = tmp.replaceAll("\\&[a-zA-Z]{1,10};", "");
		// [^>]* also matches line breaks, so a tag that spans several lines is removed whole. Null
		// input throws.
		tmp = tmp.replaceAll("<[^>]*>", "");
		tmp = tmp.replaceAll("[(/>)<]", "");
		return tmp;
	}

}
