/*
 * Callers pass text annotations to setTextAnnotations, which stores the list and invalidates the
 * view so onDraw runs again. onDraw lets the image draw first. For each annotation it then reduces
 * the polygon to its smallest enclosing axis-aligned rectangle and fills that with the shared
 * white paint, so the rectangles sit over the image. Every constructor creates the paint once, and
 * each draw reuses it.
 */
package com.galravia.art;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

/**
 * Image view that paints a filled white rectangle over each text region in textAnnotations, drawn on
 * top of the image.
 */
public class TranImageView extends AppCompatImageView {

    public Paint paint;

    //识别出的文字及其位置信息
    public List<ImageTranslateResponse.TransTextAn> textAnnotations;

    public TranImageView(Context context) {
        super(context);
        initPaint();
    }

    public TranImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TranImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (textAnnotations != null) {
            // Starting at index 1 leaves the entry at index 0 unpainted; a null list draws only
            // the image.
            for (int i = 1; i < textAnnotations.size(); i++) {
                List<ImageTranslateResponse.VerticeInfo> verticeEntities = textAnnotations.get(i).boundingPoly.vertices;

                //一个框由四个点组成,求出框的左上角和右下角的点的坐标
                int left = verticeEntities.get(0).x;
                int right = verticeEntities.get(0).x;
                int top = verticeEntities.get(0).y;
                int bottom = verticeEntities.get(0).y;

                for (int j = 0; j < verticeEntities.size(); j++) {
                    if (verticeEntities.get(j).x > right)
                        right = verticeEntities.get(j).x;
                    if (verticeEntities.get(j).x < left)
                        left = verticeEntities.get(j).x;
                    if (verticeEntities.get(j).y > bottom)
                        bottom = verticeEntities.get(j).y;
                    if (verticeEntities.get(j).y < top)
                        top = verticeEntities.get(j).y;
                }

                //绘制白色遮罩
                Rect rect = new Rect();
                rect.left = left;
                rect.top = top;
                rect.right = right;
                rect.bottom = bottom;
                // Vertex values are used directly as canvas coordinates.
                canvas.drawRect(rect, paint);

            }
        }
    }

    public void setTextAnnotations(List<ImageTranslateResponse.TransTextAn> textAnnotations) {
        this.textAnnotations = textAnnotations;
        invalidate();
    }
}
