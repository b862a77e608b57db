package com.tortalor.moretext;

public final class R {
    public static final class attr {
        public static final int maxLine = 0x7f01007f;
        public static final int text = 0x7f010080;
        public static final int textColor = 0x7f01007e;
        public static final int textSize = 0x7f01007d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f050005;
        public static final int activity_vertical_margin = 0x7f050006;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f0200c3;
        public static final int text_ic_expand = 0x7f020208;
    }
    public static final class id {
        public static final int textView1 = 0x7f0600fe;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030017;
    }
    public static final class string {
        public static final int action_settings = 0x7f070007;
        public static final int app_name = 0x7f070006;
        public static final int content = 0x7f070016;
        public static final int hello_world = 0x7f070008;
    }
    public static final class styleable {
        /** Attributes that can be used with a MoreTextStyle.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MoreTextStyle_maxLine com.tortalor.moretext:maxLine}</code></td><td></td></tr>
           <tr><td><code>{@link #MoreTextStyle_text com.tortalor.moretext:text}</code></td><td></td></tr>
           <tr><td><code>{@link #MoreTextStyle_textColor com.tortalor.moretext:textColor}</code></td><td></td></tr>
           <tr><td><code>{@link #MoreTextStyle_textSize com.tortalor.moretext:textSize}</code></td><td></td></tr>
           </table>
           @see #MoreTextStyle_maxLine
           @see #MoreTextStyle_text
           @see #MoreTextStyle_textColor
           @see #MoreTextStyle_textSize
         */
        public static final int[] MoreTextStyle = {
            0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080
        };
        /**
          <p>This symbol is the offset where the {@link com.tortalor.moretext.R.attr#maxLine}
          attribute's value can be found in the {@link #MoreTextStyle} array.
          @attr name com.tortalor.moretext:maxLine
        */
        public static final int MoreTextStyle_maxLine = 2;
        /**
          <p>This symbol is the offset where the {@link com.tortalor.moretext.R.attr#text}
          attribute's value can be found in the {@link #MoreTextStyle} array.
          @attr name com.tortalor.moretext:text
        */
        public static final int MoreTextStyle_text = 3;
        /**
          <p>This symbol is the offset where the {@link com.tortalor.moretext.R.attr#textColor}
          attribute's value can be found in the {@link #MoreTextStyle} array.
          @attr name com.tortalor.moretext:textColor
        */
        public static final int MoreTextStyle_textColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.tortalor.moretext.R.attr#textSize}
          attribute's value can be found in the {@link #MoreTextStyle} array.
          @attr name com.tortalor.moretext:textSize
        */
        public static final int MoreTextStyle_textSize = 0;
    };
}
