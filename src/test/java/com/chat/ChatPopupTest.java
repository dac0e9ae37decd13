package com.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberix.sjzmj.R;
import com.util.ScreenScale;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChatPopupTest {

	@Test
	public void tappedPhraseIsSentWithItsOneBasedIndexAndIncomingChatIsShown() {
		ScreenScale.scaleX = 1;
		ScreenScale.scaleY = 1;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Message> sent = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add(Message.obtain(msg));
			}
		};
		ChatPopup popup = new ChatPopup(activity, handler);
		ListView list = (ListView) popup.getContentView().findViewById(R.id.chatList);
		assertEquals(ScreenScale.phrases.length, list.getAdapter().getCount());

		list.getAdapter().getView(2, null, list).performClick();
		popup.appendMessage("你说道：" + ScreenScale.phrases[2]);
		ShadowLooper.idleMainLooper();

		assertEquals(1, sent.size());
		assertEquals(400, sent.get(0).what);
		assertEquals(3, sent.get(0).arg1);
		assertEquals(ScreenScale.phrases[2], sent.get(0).obj);
		TextView log = (TextView) popup.getContentView().findViewById(R.id.chatLog);
		assertTrue(log.getText().toString().contains("你说道：" + ScreenScale.phrases[2]));
	}
}
