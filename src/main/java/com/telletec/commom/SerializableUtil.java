/*
 * Converts an object to a string and back with Java serialization, and checks whether a string is
 * all digits. serialize writes the object to bytes, maps each byte to one character with
 * ISO-8859-1, then URL-encodes the result; deserialize undoes the same steps in reverse order, so
 * only strings produced by serialize read back.
 */
package com.telletec.commom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SerializableUtil {

    /**
     * 把对象变为string
     *
     * @param object
     * @param <T>
     * @return
     */
    public static <T> String serialize(final T object) {
        try {
            //创建一个内存输出流
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            //创建一个序列化输出流
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteOutputStream);
            //将当前对象写入流中
            objectOutputStream.writeObject(object);
            //最终创建的转换成最终String
            String serStr = byteOutputStream.toString("ISO-8859-1");
            //将String最终用URL编码
            serStr = URLEncoder.encode(serStr, "UTF-8");
            //关闭输出流
            objectOutputStream.close();
            byteOutputStream.close();
            // An object that is not Serializable throws an IOException, and the result is "".
            return serStr;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 把String变为对象
     *
     * @param serStr
     * @param <T>
     * @return
     */
    public static <T> T deserialize(String serStr) {
        try {
            // URL解码
            String redStr = URLDecoder.decode(serStr, "UTF-8");
            //创建一个内存输入流
            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
            //创建一个反序列化输入流
            ObjectInputStream objectInputStream = new ObjectInputStream(byteInputStream);
            //从流中读取对象
            T s = (T) objectInputStream.readObject();
            //关闭输入流
            objectInputStream.close();
            byteInputStream.close();
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 字符串是否为数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        // matches() needs the whole string to be digits, and the star allows zero of them: "" is
        // true, "-1" and "1.5" are false, and null throws.
        return isNum.matches();
    }

}
