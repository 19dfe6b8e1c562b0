/*
 * Filters an external OES camera texture on the GPU: the vertex shader applies the MVP and texture
 * matrices, and the fragment shader samples each pixel and its four neighbours one texel apart,
 * converts them to YUV, brightens luma with a logarithmic curve, blends the centre luma toward
 * neighbours with a weight from their luma difference, and converts back to RGB. Texel size needs
 * the texture dimensions, so onInitialized looks up the two size uniforms once the program exists,
 * and onDrawArraysPre uploads mTexWidth and mTexHeight before each draw.
 */
package com.ralviria.recordlib.service.hardware.ksyfilter;

import android.opengl.GLES20;

import com.ralviria.recordlib.service.streamer.preview.GlUtil;

/**
 * 美白滤镜
 */

public class SkinWhiteningFilter extends KSYImageFilter {

    /**
     * Uniform locations, -1 until onInitialized runs.
     */
    private int textureWidthLocation = -1;
    private int textureHeightLocation = -1;

    public SkinWhiteningFilter() {
        // The brightening maps luma y to 256·log(y·2.35+1)/log(3.35)/255: 0 stays 0, 0.5 becomes
        // about 0.645, 1 becomes about 1.004. Neighbour offsets are 1/width and 1/height, e.g.
        // 1/720 for a 720-pixel-wide texture.
        super("uniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n    gl_Position = uMVPMatrix * aPosition;\n    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n",
                "#extension GL_OES_EGL_image_external : require\nprecision highp float;\nuniform samplerExternalOES sTexture;\nuniform float textureWidth;\nuniform float textureHigh;\nvarying mediump vec2 vTextureCoord;\n\nconst float  gsigma_s = 50.;\nconst float  gsigma_r = 0.2;\nconst float  maxvalue  = 16384.;\n\nfloat fasterpow2 (float p)\n{\n  highp float clipp = (p < -126.) ? -126. : p;\n  highp float v = clipp * clipp * 0.00005;\n  return v;\n}\n\nfloat fasterexp (float p)\n{\n  return fasterpow2 (1.44 * p);\n}\n\nfloat set_sigma_r(int index)\n{\nhighp float sigma_r = 0.035; \nhighp float ratio = gsigma_s / sigma_r;\nhighp float sigma_H = gsigma_s * sqrt(3.0) * 2. / sqrt(15.);\nhighp float Alpha = -sqrt(2.0) / sigma_H;\nhighp float dist = 1.0 + ratio * float(index)/256.;\nreturn (fasterexp(dist*Alpha))* maxvalue;\n}\n\nvec3 Yuv2Rgb(vec3 yuv )\n{\n highp float  r = yuv.x + 1.4075 * yuv.z;\n highp float  g = yuv.x - 0.3455 * yuv.y - 0.7169 * yuv.z;\n highp float  b = yuv.x + 1.7790 * yuv.y;\n return vec3(r,g,b);\n}\n\nvec3 Rgb2Yuv( vec3 rgb )\n{\n highp float  y = rgb.x *  .299000 + rgb.y *  .587000 + rgb.z *  .114000;\n highp float  u = rgb.x * -.168736 + rgb.y * -.331264 + rgb.z *  .500000;\n highp float  v = rgb.x *  .500000 + rgb.y * -.418688 + rgb.z * -.081312;\nreturn vec3(y,u,v);\n}\n\nfloat FilterY( vec3 upYuv, vec3 downYuv, vec3 curYuv )\n{\nhighp float accumY = abs(upYuv.x - curYuv.x);\nint n = int(accumY * 255.);\nhighp float coeffY   = set_sigma_r(n);\nhighp float Y = ((curYuv.x * 16384. ) + coeffY*(upYuv.x - curYuv.x)) / 16384.;\nY = ((curYuv.x * 16384. ) + coeffY*(downYuv.x - curYuv.x)) / 16384.;\nreturn Y;\n}\n\nfloat FilterX( vec3 rightYuv, vec3 leftYuv, vec3 curYuv )\n{\nhighp float accumX = abs(rightYuv.x - curYuv.x);\nint m = int(accumX*255.);\nhighp float coeffX   = set_sigma_r(m);\nhighp float X = ((curYuv.x * 16384. ) + coeffX*(leftYuv.x - curYuv.x)) / 16384.;\nX  = ((curYuv.x * 16384. ) + coeffX*(rightYuv.x - curYuv.x)) / 16384.;\nreturn X;\n}\n\nfloat SkinWhitening( vec3 yuv)\n{\nhighp float beta = 3.35;\nhighp float logbeta = log(beta);\nhighp float pixel = yuv[0];\nhighp float alpha = 256. * log(pixel*(beta-1.)+1.)/logbeta;\n   float  ynew = alpha / 255.;\nreturn ynew;\n}\n\nvoid main()\n{\nvec3 inc = vec3(1.0/vec2(textureWidth,textureHigh),0.0);\nvec3 curYuv = Rgb2Yuv (texture2D(sTexture, vTextureCoord).rgb);\nvec3 upYuv = Rgb2Yuv (texture2D(sTexture, vTextureCoord + inc.zy ).rgb);\n  vec3 downYuv = Rgb2Yuv (texture2D(sTexture, vTextureCoord - inc.zy).rgb);\n  vec3 rightYuv = Rgb2Yuv (texture2D(sTexture, vTextureCoord + inc.xz).rgb);\n  vec3 leftYuv = Rgb2Yuv (texture2D(sTexture, vTextureCoord - inc.xz).rgb);\n\ncurYuv.x = SkinWhitening( curYuv);\nupYuv.x = SkinWhitening( upYuv);\ndownYuv.x = SkinWhitening( downYuv);\nrightYuv.x = SkinWhitening( rightYuv);\nleftYuv.x = SkinWhitening( leftYuv);\n\ncurYuv.x = FilterY(upYuv, downYuv,curYuv);\ncurYuv.x = FilterX(rightYuv,leftYuv,curYuv);\n\n  vec3 Rgbnew = Yuv2Rgb(curYuv);\ngl_FragColor = vec4(Rgbnew,1.0);\n}\n");
    }

    @Override
    protected void onDrawArraysPre() {
        // Sent on every draw, so a texture size change takes effect on the next frame.
        setFloat(textureWidthLocation, mTexWidth);
        setFloat(textureHeightLocation, mTexHeight);
    }

    @Override
    public void onInitialized() {
        //set texture width and texture height
        textureWidthLocation = GLES20.glGetUniformLocation(mProgramHandle, "textureWidth");
        GlUtil.checkLocation(textureWidthLocation, "textureWidth");
        textureHeightLocation = GLES20.glGetUniformLocation(mProgramHandle, "textureHigh");
        GlUtil.checkLocation(textureHeightLocation, "textureHigh");
    }
}
