/*
 * Runs a looper thread that takes audio chunks, passes each through a VoiceEngine and appends the
 * result to a per-voice file that VoiceManager creates. Other threads call enqueueData to queue
 * chunks, postEnd to queue a callback that runs after the current file is closed, and exitThread
 * to stop. All file and engine work happens on this thread in message order. The handler exists
 * only after run has prepared the looper, so chunks sent earlier are dropped, and postEnd then
 * runs its callback at once on the caller's thread. Only one file is open at a time, and it is
 * switched when the voice id changes.
 */
package voice;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import app.dubbing.EngineState;
import app.dubbing.VoiceEngine;

import core.AppLogger;

public final class VoiceThread extends Thread {
  public final class VoiceHandler extends android.os.Handler {
    public VoiceThread owner;

    public VoiceHandler(VoiceThread owner, Looper looper) {
      super(looper);
      this.owner = owner;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
      try {
        VoiceThread vcThread = owner;
        // After detach the owner is null, so any late message also ends up here and does nothing.
        if (vcThread == null || msg.what == getQuitWhat(vcThread)) {
          if (vcThread != null) {
            vcThread.exitThread();
          }
          return;
        }

        // run anything need to do after end
        if (msg.what == getRunWhat(vcThread)) {
          // The current file is flushed and closed before the callback runs, so the callback sees
          // a complete file.
          closeOutput();
          Runnable runnable = msg.obj instanceof Runnable ? (Runnable) msg.obj : null;
          if (runnable != null) runnable.run();
          return;
        }

        if (msg.what == getWriteWhat(vcThread)) {
          OriginBuffer originBuffer =
              msg.obj instanceof OriginBuffer ? (OriginBuffer) msg.obj : null;
          if (originBuffer != null) {
            // An id of 0 means that no file is open yet.
            int voiceId = vcThread.output != null ? vcThread.output.getVoiceId() : 0;
            // If voice 3's file is open and a chunk for voice 5 arrives, file 3 is closed and a
            // file for 5 is opened. A further chunk for voice 3 is simply appended to its file.
            if (voiceId > 0 && voiceId != originBuffer.getVoiceId()) {
              closeOutput();
              openOutput(originBuffer.getVoiceId());
            } else if (voiceId == 0) {
              openOutput(originBuffer.getVoiceId());
            }
            OutputFile output = vcThread.output;
            if (output == null) return;
            FileOutputStream fos = output.getFos();
            if (fos == null) {
              return;
            }
            byte[] result = null;
            VoiceEngine engine = vcThread.engine;
            // The engine is started lazily on the first chunk handled while it is not in the
            // STARTED state.
            if (engine != null && engine.getEngineState() != EngineState.STARTED) engine.startEngine();
            if (engine == null) {
              result = null;
            } else {
              // enqueueData wraps the caller's whole array, so the backing array is exactly the
              // queued data.
              byte[] array = originBuffer.getBuffer().array();
              result = engine.transformAudio(
                      array
              );
            }
            // When the engine is missing or returns null, the chunk is dropped and nothing is
            // written.
            if (result != null) fos.write(result);
          }
        }
      } catch (IOException e) {
        // The IOException escapes handleMessage unchecked and ends the looper.
        throw sneakyThrow(e);
      }
    }

    public void detach() {
      owner = null;
    }

    public void closeOutput() throws IOException {
       VoiceThread vcThread = VoiceThread.this;
       OutputFile output = vcThread.output;
       if (output != null) {
          if (output.getFos() != null) {
             FileOutputStream fos = output.getFos();
             fos.flush();
             fos.close();
             output.setFos(null);
          }
       }
       // The reference is cleared even when the stream was already closed, so the next chunk opens
       // a fresh file.
       vcThread.output = null;
    }

    public void openOutput(int voiceId) throws IOException {
        VoiceThread vcThread = VoiceThread.this;
        VoiceManager voiceManager = VoiceManager.COMPANION.getInstance();
        File destFile = voiceManager.createVoiceFile(voiceId);
        // This constructor overwrites any existing file for the same voice rather than appending
        // to it.
        FileOutputStream fos = new FileOutputStream(destFile);
        vcThread.output = new OutputFile(voiceId,fos);
    }

    // Handler.handleMessage cannot declare I/O errors, so they are rethrown unchecked
    @SuppressWarnings("unchecked")
    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
};

  public final int MSG_QUIT = 99999;

  public final int MSG_WRITE = 10001;

  public final int MSG_RUN = 10002;

  /**
   * Set on this thread in run and read by callers on other threads.
   */
  public volatile VoiceHandler handler;

  public VoiceEngine engine;

  public OutputFile output;

  public static final int getQuitWhat(VoiceThread vcThread) {
    return vcThread.MSG_QUIT;
  }

  public static final int getWriteWhat(VoiceThread vcThread) {
    return vcThread.MSG_WRITE;
  }

  public static final int getRunWhat(VoiceThread vcThread) {
    return vcThread.MSG_RUN;
  }

  public static final VoiceEngine getEngine(VoiceThread vcThread) {
    return vcThread.engine;
  }

  public static final OutputFile getOutput(VoiceThread vcThread) {
    return vcThread.output;
  }

  public static final void setOutput(VoiceThread vcThread, OutputFile fos) {
    vcThread.output = fos;
  }

  public static final void stopEngine(VoiceThread vcThread) {
    VoiceEngine voiceEngine = vcThread.engine;
    if (voiceEngine != null) {
      voiceEngine.stopEngine();
    }
  }

  public final void stopEngineAsync() {
    VoiceHandler voiceHandler = this.handler;
    // Clearing the queue drops pending chunks and any postEnd callbacks not yet run, so the stop
    // runs next.
    if (voiceHandler != null) voiceHandler.removeCallbacksAndMessages(null);
    VoiceHandler voiceHandler_ = this.handler;
    if (voiceHandler_ != null) {
      voiceHandler_.post(() -> stopEngine(VoiceThread.this));
    }
  }

  public final void exitThread() {
     // When called from another thread, it queues the engine stop and a quit message. The quit
     // message comes back through handleMessage, which calls this method again on the voice
     // thread.
     if (Thread.currentThread() != this) {
        AppLogger.INSTANCE.log("VCThread exit thread asynchronously");
        stopEngineAsync();
        VoiceHandler handler = this.handler;
        if (handler != null) handler.sendEmptyMessage(MSG_QUIT);
        return;
     }
     AppLogger.INSTANCE.log("VCThread exit start...");
     VoiceHandler handler = this.handler;
     if (handler != null) {
        handler.removeCallbacksAndMessages(null);
        Looper looper = Looper.myLooper();
        // Quitting lets Looper.loop return after the current message, which ends run.
        if (looper != null) looper.quit();
        // A voice file left open, e.g. when its end message was removed, is flushed and closed.
        try {
            handler.closeOutput();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Detaching turns any message still delivered to this handler into a no-op.
        handler.detach();
        this.handler = null;
     }
     this.engine = null;
     AppLogger.INSTANCE.log("VCThread exit end");
  }

  public final void enqueueData(int voiceId, byte[] data) {
    ByteBuffer buffer = ByteBuffer.wrap(data);
    android.os.Message message = new android.os.Message();
    message.what = MSG_WRITE;
    message.obj = new OriginBuffer(voiceId, buffer);
    VoiceHandler voiceHandler = handler;
    if (voiceHandler != null) voiceHandler.sendMessage(message);
   }

  public final void postEnd(Runnable onEnd) {
    VoiceHandler voiceHandler = handler;
    if (voiceHandler != null) {
       // The callback rides in msg.obj and is handled after every chunk queued before it.
       android.os.Message message = android.os.Message.obtain(voiceHandler, MSG_RUN, onEnd);
       VoiceHandler voiceHandler_ = handler;
       if (voiceHandler_ != null) {
          voiceHandler_.sendMessage(message);
       }
       return;
    }
     onEnd.run();
  }

  public final void setEngine(VoiceEngine engine) {
    this.engine = engine;
  }

  @Override
  public void run() {
     AppLogger.INSTANCE.log(("" + Thread.currentThread().getId()) + " " + "VCThread start...");
     // The looper must be prepared before the handler is created on it, and loop blocks until
     // exitThread quits it.
     Looper.prepare();
     Looper looper = Looper.myLooper();
     handler = new VoiceHandler(this, looper);
     Looper.loop();
     AppLogger.INSTANCE.log(("" + Thread.currentThread().getId()) + " " + "VCThread end...");
  }
}
