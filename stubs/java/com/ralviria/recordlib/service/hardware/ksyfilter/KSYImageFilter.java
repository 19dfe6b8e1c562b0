// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera,
// encoder and RTMP parts are not in the sources and not served here): the preview image filter: a GL
// program over the camera's external texture. It builds its program and keeps its parameters;
// nothing in the stand-in draws with it.
package com.ralviria.recordlib.service.hardware.ksyfilter;

import android.opengl.GLES20;
import android.util.SparseArray;

public class KSYImageFilter {

    private static final String VERTEX = "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    private final String vertexSrc;
    private final String fragmentSrc;
    /** Uniform values by location, as set through setFloat. */
    private final SparseArray<Float> floats = new SparseArray<>();
    protected float mTexWidth;
    protected float mTexHeight;
    protected int mProgramHandle;

    public KSYImageFilter() {
        this(VERTEX, FRAGMENT);
    }

    public KSYImageFilter(String vertexSrc, String fragmentSrc) {
        this.vertexSrc = vertexSrc;
        this.fragmentSrc = fragmentSrc;
    }

    /** Builds the program on the current GL context, then lets the filter look up its uniforms. */
    public void init() {
        mProgramHandle = createProgram(vertexSrc, fragmentSrc);
        if (mProgramHandle != 0) {
            onInitialized();
        }
    }

    public void onInitialized() {
    }

    protected void onDrawArraysPre() {
    }

    public void setFloat(int location, float value) {
        floats.put(location, value);
    }

    private static int createProgram(String vertex, String fragment) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        if (vs == 0 || fs == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
