package shop.sanlida.cn;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "shop.sanlida.cn";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 46;
  public static final String VERSION_NAME = "2.26";
  public static final String UTSVersion = "31333631393430";
  public static final String OAK = "12755a0b575e37ebaffb77718f1b737e8";
}
