package com.zenbevio.udp.sdk;

public final class R
{
    public static final class style {
        public static final int AppBaseTheme = 0x7f07000b;
        
        public static final int AppTheme = 0x7f0700b1;
    }


    
    public static final class string
    {
        public static final int app_name = 0x7f050053;
        public static final int email = 0x7f050056;
        public static final int login = 0x7f050063;
        public static final int password = 0x7f050066;
    }

    public static final class drawable
    {
        public static final int ic_launcher = 0x7f02009d;
        public static final int unity_white_logo = 0x7f0200b3;
    }

    public static final class layout
    {
        public static final int udp_login_activity = 0x7f03003f;
    }

    public static final class id
    {
        public static final int emailText = 0x7f0a00b4;
        public static final int loginButton = 0x7f0a00b6;
        public static final int message = 0x7f0a00b3;
        public static final int passwordText = 0x7f0a00b5;
    }
}
