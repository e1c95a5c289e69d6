package com.motorola.android.providers.settings;

public final class R {
    public static final class string {
        public static final int permdesc_writeGservices = 2130968577;
        public static final int permlab_writeGservices = 2130968576;
    }
    public static final class attr {    
    }

    public static final class drawable {
        public static final int ic_launcher_settings = 2130837504;
    }

    public static final class integer{
        public static final int test_attribute = 2130903040;
    }
}
