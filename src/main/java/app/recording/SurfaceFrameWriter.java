/*
 * Pushes OpenGL frames into a video encoder's input surface. The constructor builds a recordable
 * EGL context with a window surface over that input and makes it current on the calling thread, so
 * drawing and encodeFrame belong on that thread.
 */
package app.recording;

import android.opengl.EGL14;
import android.view.Surface;

import com.otaliastudios.opengl.core.EglCore;
import com.otaliastudios.opengl.surface.EglWindowSurface;

public class SurfaceFrameWriter {

    private  EglCore eglCore;
    private EglWindowSurface windowSurface;


    public SurfaceFrameWriter(Surface encoderInputSurface){
        eglCore = new EglCore(EGL14.EGL_NO_CONTEXT, EglCore.FLAG_RECORDABLE);
        windowSurface = new EglWindowSurface(eglCore,encoderInputSurface,true);
        windowSurface.makeCurrent();
    }

    public void encodeFrame(long time) {
        // The time is in microseconds and EGL expects nanoseconds, so 33333 becomes 33333000.
        windowSurface.setPresentationTime(time*1000);
        windowSurface.swapBuffers();
    }

    public void release() {
        windowSurface.release();
        eglCore.release();
    }

}
