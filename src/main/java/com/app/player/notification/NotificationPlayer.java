/*
 * Builds and updates an ongoing media-control notification with a collapsed and an expanded custom
 * layout. A lazily created singleton holds the notification manager, a single builder and both
 * RemoteViews. initNotification must run first: it stores the Activity, creates the channel on
 * Android O and later, wires the body, close, pause and next taps to PendingIntents, and posts.
 * notifyNotification then rewrites the title and the play/pause button and posts again under the
 * same id. A background thread fetches the album image and reposts from the UI thread once it
 * arrives.
 */
package com.app.player.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.app.player.R;
import com.app.player.model.AudioModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationPlayer {
    private NotificationManager mNotificationManager;
    /**
     * The same builder is reused for every post, so the layouts and flags set in
     * createNotification carry into later updates.
     */
    private NotificationCompat.Builder mBuilder;

    private Context context;

    /**
     * Singleton instance, which keeps the Context passed on the first getInstance call.
     */
    private static NotificationPlayer mPlayerNotification;

    /**
     * Collapsed layout; each change is mirrored into bigRemoteViews so the two layouts stay in
     * step.
     */
    private RemoteViews remoteViews;
    private RemoteViews bigRemoteViews;
    /**
     * Set by initNotification and used to move image updates onto the UI thread, so it must be set
     * before notifyNotification gets an audio with an icon.
     */
    private Activity mActivity;

    /**
     * Creates the builder on channel id player_channel, the same id createNotificationChannel
     * registers. setOnlyAlertOnce stops repeated notify calls from alerting again.
     */
    private NotificationPlayer(Context context) {
        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.player_notification);
        bigRemoteViews = new RemoteViews(this.context.getPackageName(), R.layout.player_notification_big);

        mBuilder = new NotificationCompat.Builder(this.context, "player_channel");
        mBuilder.setOnlyAlertOnce(true);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances. Later calls
     * ignore their context argument.
     */
    public static NotificationPlayer getInstance(Context context) {
        if (mPlayerNotification == null) {
            synchronized (NotificationPlayer.class) {
                if (mPlayerNotification == null) {
                    mPlayerNotification = new NotificationPlayer(context);
                }
            }
        }
        return mPlayerNotification;
    }

    public void initNotification(Class<?> cls, Activity activity) {
        this.mActivity = activity;
        // Notification channels exist only from API 26 on, and earlier versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        createNotification(context, cls);
        // Posts the first version at once, before any track title or image is set.
        mNotificationManager.notify(Constants.NOTIFICATION_CODE, mBuilder.build());
    }

    public void createNotificationChannel() {
        // IMPORTANCE_LOW shows the notification without sound.
        NotificationChannel channel = new NotificationChannel("player_channel", "player", NotificationManager.IMPORTANCE_LOW);
        mNotificationManager.createNotificationChannel(channel);
    }

    private void createNotification(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Tapping the notification body opens the given class. FLAG_UPDATE_CURRENT keeps a
        // matching existing PendingIntent and replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notice, pendingIntent);
        bigRemoteViews.setOnClickPendingIntent(R.id.notice, pendingIntent);

        // close
        Intent intent1 = new Intent();
        intent1.setAction(Constants.ACTION_CLOSE);
        // These intents name only an action, so any receiver registered for it gets the broadcast.
        // Each action has its own request code (close 2, pause 4, play 5, next 6), so the
        // PendingIntents stay distinct.
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 2, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.player_close, pendingIntent1);
        bigRemoteViews.setOnClickPendingIntent(R.id.player_close, pendingIntent1);

        // pause
        Intent intent2 = new Intent();
        intent2.setAction(Constants.ACTION_PAUSE);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 4, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.player_play_and_pluse, pendingIntent2);
        // The button starts in the playing state, showing the pause icon wired to ACTION_PAUSE.
        remoteViews.setImageViewResource(R.id.player_play_and_pluse, R.mipmap.player_audio2_pause);
        bigRemoteViews.setOnClickPendingIntent(R.id.player_play_and_pluse, pendingIntent2);
        bigRemoteViews.setImageViewResource(R.id.player_play_and_pluse, R.mipmap.player_audio2_pause);

        // next
        Intent intent5 = new Intent();
        intent5.setAction(Constants.ACTION_NEXT);
        PendingIntent pendingIntent5 = PendingIntent.getBroadcast(context, 6, intent5, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.player_next, pendingIntent5);
        bigRemoteViews.setOnClickPendingIntent(R.id.player_next, pendingIntent5);

        // setContent supplies the collapsed layout and setCustomBigContentView the expanded one,
        // and setOngoing keeps the notification from being swiped away.
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setCustomBigContentView(bigRemoteViews);
        mBuilder.setContent(remoteViews);
        mBuilder.setOngoing(true);
    }

    /**
     * A null audio leaves the notification as it is.
     */
    public void notifyNotification(AudioModel audio) {
        if (audio == null) return;

        // The image is fetched on a new thread because Android throws on network access from the
        // main thread. The title and button are posted right away, and the image follows in a
        // second post.
        if (audio.icon != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = getBitmapFromURL(audio.icon);
                    // Returns to the UI thread before touching the shared RemoteViews and builder.
                    // A failed download passes a null bitmap to the image views.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            remoteViews.setImageViewBitmap(R.id.player_album, bitmap);
                            bigRemoteViews.setImageViewBitmap(R.id.player_album, bitmap);
                            mNotificationManager.notify(Constants.NOTIFICATION_CODE, mBuilder.build());
                        }
                    });
                }
            }).start();
        }

        remoteViews.setTextViewText(R.id.player_title, audio.title);
        bigRemoteViews.setTextViewText(R.id.player_title, audio.title);

        // When playing, the button shows the pause icon and sends ACTION_PAUSE; otherwise it shows
        // the play icon and sends ACTION_PLAY, so a tap asks for the opposite of the current
        // state.
        if (audio.isPlaying) {
            remoteViews.setImageViewResource(R.id.player_play_and_pluse, R.mipmap.player_audio2_pause);
            bigRemoteViews.setImageViewResource(R.id.player_play_and_pluse, R.mipmap.player_audio2_pause);
            // pause
            Intent intent2 = new Intent();
            intent2.setAction(Constants.ACTION_PAUSE);
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 4, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.player_play_and_pluse, pendingIntent2);
            bigRemoteViews.setOnClickPendingIntent(R.id.player_play_and_pluse, pendingIntent2);
        } else {
            remoteViews.setImageViewResource(R.id.player_play_and_pluse, R.mipmap.player_audio2_play);
            bigRemoteViews.setImageViewResource(R.id.player_play_and_pluse, R.mipmap.player_audio2_play);
            // play
            Intent intent3 = new Intent();
            intent3.setAction(Constants.ACTION_PLAY);
            PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 5, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.player_play_and_pluse, pendingIntent3);
            bigRemoteViews.setOnClickPendingIntent(R.id.player_play_and_pluse, pendingIntent3);
        }
        // Posts under the same id, replacing the current notification with the new title and
        // button.
        mNotificationManager.notify(Constants.NOTIFICATION_CODE, mBuilder.build());


    }


    /**
     * Opens an HTTP connection to src and decodes the response stream into a Bitmap. A malformed
     * URL is also an IOException, so it returns null as well, and decodeStream itself returns null
     * for data it cannot decode.
     */
    private Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
