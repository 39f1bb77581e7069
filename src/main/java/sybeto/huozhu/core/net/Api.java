package sybeto.huozhu.core.net;

/**
 * 服务器地址与接口数据的 AES 密钥
 */
public class Api {
    // 系统属性 huozhu.api 可改地址，须以 / 结尾
    public static final String BaseUrl = System.getProperty("huozhu.api", "http://localhost:8090/");
    // 回复里 data 的 AES/ECB/PKCS5Padding 密钥（16 字节）
    public static final String AES_KEY = "sybetoHuozhu2018";
}
