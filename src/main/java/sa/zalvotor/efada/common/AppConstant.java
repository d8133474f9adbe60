package sa.zalvotor.efada.common;

public class AppConstant {
    /**
     * When true, EfadaApp makes HTTPS connections accept any certificate and host name.
     */
    public static final boolean DISABLE_SSL = true;
}
