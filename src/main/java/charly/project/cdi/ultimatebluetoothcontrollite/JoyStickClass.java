package charly.project.cdi.ultimatebluetoothcontrollite;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A joystick drawn on a pad layout. The stick follows the finger and get8Direction gives the cell
 * of a 3x3 grid read row by row: 0 up-left, 1 up, 2 up-right, 3 left, 4 centre, 5 right,
 * 6 down-left, 7 down, 8 down-right.
 */
public class JoyStickClass {

    //Celda de cada sector de 45 grados, en sentido antihorario desde la derecha
    private static final int[] SECTORES = {5, 2, 1, 0, 3, 6, 7, 8};

    private RelativeLayout pad;
    private ImageView stick;
    private int offset = 0, minDistance = 0;
    private float posX = 0, posY = 0;

    public JoyStickClass(Context context, RelativeLayout pad, int stickDrawable){
        this.pad = pad;
        stick = new ImageView(context);
        stick.setImageResource(stickDrawable);
        stick.setScaleType(ImageView.ScaleType.FIT_XY);
        stick.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    //Muestra el stick bajo el dedo, dentro del pad, y lo quita al soltar
    public void drawStick(MotionEvent event){
        posX = event.getX();
        posY = event.getY();
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE){
            ViewGroup.LayoutParams lp = stick.getLayoutParams();
            float x = Math.max(offset, Math.min(posX, pad.getLayoutParams().width - offset));
            float y = Math.max(offset, Math.min(posY, pad.getLayoutParams().height - offset));
            stick.setX(x - lp.width / 2);
            stick.setY(y - lp.height / 2);
            if(stick.getParent() == null) pad.addView(stick);
        }else if(action == MotionEvent.ACTION_UP){
            pad.removeView(stick);
        }
    }

    public int get8Direction(){
        // Screen y grows downward, so it is negated for the angle.
        double dx = posX - pad.getLayoutParams().width / 2.0;
        double dy = pad.getLayoutParams().height / 2.0 - posY;
        if(Math.hypot(dx, dy) < minDistance) return 4;
        double angulo = Math.toDegrees(Math.atan2(dy, dx));
        return SECTORES[(int) Math.round((angulo + 360) / 45) % 8];
    }

    public void setStickSize(int width, int height){
        stick.getLayoutParams().width = width;
        stick.getLayoutParams().height = height;
    }

    public void setLayoutSize(int width, int height){
        pad.getLayoutParams().width = width;
        pad.getLayoutParams().height = height;
        pad.requestLayout();
    }

    public void setLayoutAlpha(int alpha){
        pad.getBackground().mutate().setAlpha(alpha);
    }

    public void setStickAlpha(int alpha){
        stick.setImageAlpha(alpha);
    }

    public void setOffset(int offset){
        this.offset = offset;
    }

    public void setMinimumDistance(int minDistance){
        this.minDistance = minDistance;
    }
}//.JoyStickClass
