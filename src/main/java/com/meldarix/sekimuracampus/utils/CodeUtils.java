package com.meldarix.sekimuracampus.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 生成图片验证码
 */
public class CodeUtils {

    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't',
            'u', 'v', 'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S',
            'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
    };

    private static CodeUtils codeUtils;

    //验证码长度
    private static final int CODE_LENGTH = 4;
    //图片宽高
    private static final int WIDTH = 200, HEIGHT = 70;
    //字体大小
    private static final int FONT_SIZE = 50;
    //干扰线数量
    private static final int LINE_NUMBER = 3;

    private String code;
    private Random random = new Random();

    /**
     * Creates the instance on the first call and returns that same one afterwards, so every caller
     * shares code and random.
     */
    public static CodeUtils getInstance() {
        if (codeUtils == null) {
            codeUtils = new CodeUtils();
        }
        return codeUtils;
    }

    /**
     * 生成新的验证码图片，getCode()返回其验证码
     *
     * @return
     */
    public Bitmap createBitmap() {
        code = createCode();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);

        // step is 200 / 5 = 40, leaving a slot of margin; character i starts at 20 + 40 * i plus
        // up to 19 px of jitter, so the fourth lands between x 140 and 159.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            // save and restore around the rotation keep each character's tilt of -15 to 14 degrees
            // from carrying over to the next one.
            canvas.save();
            float x = step / 2 + i * step + random.nextInt(step / 2);
            // y is 35 + 16 plus 0 to 13 minus 7, so each baseline falls between 44 and 57.
            float y = HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(HEIGHT / 5) - HEIGHT / 10;
            canvas.rotate(random.nextInt(30) - 15, x, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
            canvas.restore();
        }

        // Noise lines are drawn after the text so they run across the characters.
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * 最近一次生成的验证码
     *
     * @return
     */
    public String getCode() {
        return code;
    }

    private String createCode() {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            buffer.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return buffer.toString();
    }

    private int randomColor() {
        // Each channel stays below 150, keeping the ink darker than the 238 grey background.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
