/*
 * Static helpers that check and convert strings: text validity checks, date and timestamp
 * conversion, number parsing, phone masking, comma joining and hex encoding. The methods hold no
 * state, and each call compiles its own pattern or date format.
 */
package com.example.howl.ddwuyoucompany.utils;

import com.example.howl.ddwuyoucompany.bean.MaterielFormBean;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述:字符串
 */
public class StringUtils {
    //判断是否为http网络图片路径
    public static boolean isHttp(String url) {
        boolean isHttp = false;
        if (url != null && url.length() > 0) {
            if (url.startsWith("http") || url.startsWith("https")) {
                isHttp = true;
            }
        }
        return isHttp;
    }

    public static boolean isEmpty(String value) {
        // The four-character text "null" also counts as empty.
        return value == null || value.length() <= 0 || value.equals("null");
    }

    public static boolean isEmail(String str) {
        Pattern pattern;
        if (str == null || "".equals(str))
            return false;

        pattern = Pattern
                .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

        Matcher m = pattern.matcher(str);
        // matches() must cover the whole string, so text around an address makes the check fail.
        return m.matches();
    }

    public static boolean isPhone(String str) {
        Pattern pattern;
        if (str == null || "".equals(str))
            return false;
        // Exactly 11 digits, starting with 1 and then a digit from 3 to 9. For example
        // "13800000000" passes and "12800000000" fails.
        pattern = Pattern.compile("[1][3-9]\\d{9}");
        Matcher m = pattern.matcher(str);
        return m.matches();
    }

    public static boolean isPassword(String str) {
        Pattern pattern;
        if (str == null || "".equals(str) || str.length() < 8 || str.length() > 16)
            return false;

        // After the 8 to 16 length check, this only needs one letter, digit, underscore or hyphen
        // somewhere. So "abc....." passes and "........" fails.
        pattern = Pattern.compile("^.*[A-Za-z0-9\\w_-]+.*$");
        Matcher m = pattern.matcher(str);
        return m.matches();
    }

    public static String getTime(String str_time) {
        String re_time = "";
        /**年-月-日 时:分:秒 显示格式*/
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sdf.parse(str_time);
            long l = d.getTime();
            // Millis with 13 digits (from 2001 to 2286) lose their last three digits here, which
            // gives epoch seconds. A parse failure returns "". The default time zone is used.
            re_time = String.valueOf(l).substring(0,10);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return re_time;
    }

  /*
        把时间戳转为时间字符串
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        // Formats epoch milliseconds in the default time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }



    /**
     * 判断字符串是否为可用文件路径
     */
    public static boolean isFile(String value) {
        boolean is = false;
        if (!isEmpty(value)) {
            File f = new File(value);
            is = f.exists() && f.isFile();
        }
        return is;
    }
    //判断密码是否为六到八位
  public static boolean isPasswordSize(String  pass){
        boolean result=false;
        // Accepts lengths 6 to 8 inclusive. pass must be non-null.
        if(pass.length()>5&&pass.length()<9){
            result=true;
        }
        return result;
    }
    //把 String转为 double
     public static double toDoule(String sjiachun) {
           // BigDecimal also accepts exponent forms: "1.5E2" becomes "150" and then 150.0. Text
           // that is not a number throws NumberFormatException.
           BigDecimal db = new BigDecimal(sjiachun);
            String ii = db.toPlainString();
            double result = Double.valueOf(ii);
           return  result;
       }
       public static String hindmidle(String phone){
        // Returns the input unchanged.
        return phone;
       }
    public static String hindmidles(String phone){
        if(phone==null||phone.length()<3){
            return "***";
        }
        StringBuffer buffer=new StringBuffer(phone);
        // Keeps the first and last characters and puts "***" in place of everything between.
        // "13812345678" becomes "1***8" and "abc" becomes "a***c".
        buffer.replace(1,buffer.length()-1,"***");

        return buffer.toString();
    }

    public static String listToString(List<String> list){
        if (list == null)
            return null;

        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一个前面不拼接","
        for(String string :list)
        {
            if(first) {
                first=false;
            }else{
                result.append(",");
            }
            // A null element is appended as the text "null". An empty list gives "", and ["a","b"]
            // gives "a,b".
            result.append(string);
        }
        return result.toString();
    }

    public static String materielToString(List<MaterielFormBean> list){
        if (list == null)
            return null;

        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一个前面不拼接","
        for(MaterielFormBean mats :list)
        {
            if(first) {
                first=false;
            }else{
                result.append(",");
            }
            // Joins the getName() values in list order, with the same comma rule as listToString.
            result.append(mats.getName());
        }
        return result.toString();
    }

        public static String byteArrayToStr(byte[] byteArray) {
        if (byteArray == null || byteArray.length <= 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF keeps negative bytes from expanding to eight hex digits. The pad
            // below gives two lowercase digits per byte, so {0x0A, (byte)0xFF} becomes "0aff".
            String str = Integer.toHexString(byteArray[i]&0xFF);
            if (str.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }
}
