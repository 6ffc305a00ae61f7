/*
 * Creates a GL surface whose renderer reads the vendor, renderer and version strings from the GL
 * context when the surface is created, and stores them in the LTPhoneState singleton. The other
 * two callbacks draw nothing.
 */
package com.zenmelin.sdk.utils.phonestate;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** A tiny GL surface whose renderer records the GPU's vendor, renderer and version in LTPhoneState. */
public class LTPhoneGLSurfaceView extends GLSurfaceView {

    public LTPhoneGLSurfaceView(Context context) {
        super(context);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // Runs on the GL thread, not the main thread, and each newly created surface
                // replaces the stored GpuInfo.
                LTPhoneState.getInstance().setGpuInfo(new LTPhoneState.GpuInfo(gl.glGetString(GL10.GL_VENDOR),
                        gl.glGetString(GL10.GL_RENDERER), gl.glGetString(GL10.GL_VERSION)));
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }
        });
    }
}
