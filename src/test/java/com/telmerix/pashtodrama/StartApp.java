package com.telmerix.pashtodrama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerix.gcmhelper.GcmRegistration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import stubserver.ApiServer;

/**
 * The app's start here, where Robolectric is its host: Global, then the launcher's activity
 * through create, start and resume, with the services it starts run as the system runs them. It
 * prints what the screen shows and writes target/start.png. Not a test (it asserts nothing):
 * `mvn test -Dtest=StartApp` runs it, the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(8765, "stubs/server/videos.tsv");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launcher intent: " + launch);
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class, launch).setup().get();

        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("Service started: " + service.getComponent().getClassName());
            Robolectric.buildIntentService(GcmRegistration.class, service).create().handleIntent();
        }
        for (int i = 0; i < 50 && home.progressLayout.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        View root = home.getWindow().getDecorView();
        System.out.println("Screen shows:");
        print(root);
        System.out.println("Progress overlay shown: " + (home.progressLayout.getVisibility() == View.VISIBLE));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog over it:");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
