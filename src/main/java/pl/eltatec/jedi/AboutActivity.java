/*
 * Shows the about layout with the volume keys tied to music, and opens the fixed rating page in a
 * viewer activity when its rate link is tapped. finish and onTouchEvent only defer to Activity.
 */
package pl.eltatec.jedi;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class AboutActivity
extends Activity 
implements View.OnClickListener{

@Override
public void onCreate(Bundle savedInstanceState)
{
    super.onCreate(savedInstanceState);

    setVolumeControlStream(AudioManager.STREAM_MUSIC);//przyciski glosnosci steruja muzyka
    setContentView(R.layout.about);

    TextView rateView=findViewById(R.id.ratelink);
    rateView.setOnClickListener(this);
    
}

@Override
public void finish(){
	super.finish();
}


@Override
public boolean onTouchEvent(MotionEvent event){
	return super.onTouchEvent(event);
}

@Override
public void onClick(View v) {
    // The activity registers itself only on the rate link, so every onClick here comes from that
    // view.
    Uri uri = Uri.parse("https://market.android.com/details?id=pl.eltatec.jedi");
    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
    startActivity(intent);

}

}
