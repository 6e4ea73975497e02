// Stand-in for the China Telecom carrier SDK's Helper; its native library CtaApiLib is not on these machines.
package cn.com.chinatelecom.account.api;

public class Helper {

    public static void cepahsul(boolean enable) {
    }
}
