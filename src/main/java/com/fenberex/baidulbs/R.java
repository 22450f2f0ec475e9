package com.fenberex.baidulbs;

public final class R {

    public static final class string {
        /**
         * application Name
         */
        public static final int app_name = 2131230864;
    }
}
