package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;

import java.security.MessageDigest;
import java.util.UUID;

class f {
    private a_2 g;
    private final b_2 a;
    private final com.bumptech.glide.gifdecoder.GifDecoder b;
    private final Handler c;
    private boolean h;
    private GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> f_3;
    private boolean d = false;
    private boolean e = false;

    public interface b_2 {
        void b(int index);
    }

    public f(Context context, b_2 callback, com.bumptech.glide.gifdecoder.GifDecoder decoder, int width, int height) {
        this(callback, decoder, null, a(context, decoder, width, height, Glide.get(context).getBitmapPool()));
    }

    f(b_2 callback, com.bumptech.glide.gifdecoder.GifDecoder decoder, Handler handler,
            GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> requestBuilder) {
        this.c = handler == null ? new Handler(Looper.getMainLooper(), new c_2()) : handler;
        this.a = callback;
        this.b = decoder;
        this.f_3 = requestBuilder;
    }

    public void a(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        this.f_3 = this.f_3.transform(new com.bumptech.glide.load.Transformation[]{transformation});
    }

    public void a() {
        if (!this.d) {
            this.d = true;
            this.h = false;
            e();
        }
    }

    public void b() {
        this.d = false;
    }

    public void c() {
        b();
        if (this.g != null) {
            Glide.clear(this.g);
            this.g = null;
        }
        this.h = true;
    }

    public Bitmap d() {
        return this.g != null ? this.g.a() : null;
    }

    private void e() {
        if (this.d && !this.e) {
            this.e = true;
            this.b.advance();
            long uptimeMillis = SystemClock.uptimeMillis() + this.b.getNextDelay();
            a_2 frameTarget = new a_2(this.c, this.b.getCurrentFrameIndex(), uptimeMillis);
            this.f_3.signature(new d()).into(frameTarget);
        }
    }

    void a(a_2 frameTarget) {
        if (this.h) {
            this.c.obtainMessage(2, frameTarget).sendToTarget();
            return;
        }
        a_2 previous = this.g;
        this.g = frameTarget;
        this.a.b(frameTarget.b);
        if (previous != null) {
            this.c.obtainMessage(2, previous).sendToTarget();
        }
        this.e = false;
        e();
    }

    private static GenericRequestBuilder<com.bumptech.glide.gifdecoder.GifDecoder, com.bumptech.glide.gifdecoder.GifDecoder, Bitmap, Bitmap> a(Context context,
            com.bumptech.glide.gifdecoder.GifDecoder decoder, int width, int height, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        GifFrameResourceDecoder frameResourceDecoder = new GifFrameResourceDecoder(bitmapPool);
        GifFrameModelLoader frameLoader = new GifFrameModelLoader();
        com.bumptech.glide.load.Encoder sourceEncoder = com.bumptech.glide.load.resource.NullEncoder.get();
        return Glide.with(context).using(frameLoader, com.bumptech.glide.gifdecoder.GifDecoder.class).load(decoder).as(Bitmap.class).sourceEncoder(sourceEncoder).decoder(frameResourceDecoder).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).override(width, height);
    }

    private class c_2 implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            boolean z = false;
            // 1: a frame is ready to be shown, 2: a finished target is to be cleared
            if (message.what == 1) {
                a_2 frameTarget = (a_2) message.obj;
                f.this.a(frameTarget);
                z = true;
            } else if (message.what == 2) {
                Glide.clear((a_2) message.obj);
            }
            return z;
        }
    }

    static class d implements com.bumptech.glide.load.Key {
        private final UUID a;

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            throw new UnsupportedOperationException("Not implemented");
        }

        public d() {
            this(UUID.randomUUID());
        }

        d(UUID uuid) {
            this.a = uuid;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof d) {
                return ((d) obj).a.equals(this.a);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.a.hashCode();
        }
    }

    static class a_2 extends com.bumptech.glide.request.target.SimpleTarget {
        private Bitmap d;
        private final Handler a;
        private final int b;
        private final long c;

        @Override
        public void onResourceReady(Object obj, com.bumptech.glide.request.animation.GlideAnimation animation) {
            onResourceReady((Bitmap) obj, animation);
        }

        public a_2(Handler handler, int index, long targetTime) {
            this.a = handler;
            this.b = index;
            this.c = targetTime;
        }

        public Bitmap a() {
            return this.d;
        }

        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
            this.d = bitmap;
            Message message = this.a.obtainMessage(1, this);
            this.a.sendMessageAtTime(message, this.c);
        }
    }
}
