package app.recording;

import android.opengl.EGL14;
import android.view.Surface;

public class SurfaceFrameWriter {

    private  b.f.a.a.a_2 eglCore;
    private b.f.a.f.d_2 windowSurface;


    public SurfaceFrameWriter(Surface encoderInputSurface){
        eglCore = new b.f.a.a.a_2(EGL14.EGL_NO_CONTEXT, 1);
        windowSurface = new b.f.a.f.d_2(eglCore,encoderInputSurface,true);
        windowSurface.f();
    }

    public void encodeFrame(long time) {
        windowSurface.h(time*1000);
        windowSurface.k();
    }

    public void release() {
        windowSurface.g();
        eglCore.i();
    }

}
