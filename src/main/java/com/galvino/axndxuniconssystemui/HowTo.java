/*
 * Full-screen walkthrough that shows one image at a time in an ImageSwitcher. count holds the
 * current step, from 1 to 8. next and previous, which take a View, move it by one and hand it to
 * get_drawable, which picks the image. The back and next buttons are hidden when a press would
 * leave that range.
 */
package com.galvino.axndxuniconssystemui;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

public class HowTo extends Activity{
  private ImageSwitcher imageSwitcher;
  private ImageButton img;
  /**
   * Starts at 1 to match the image onCreate shows first.
   */
  int count=1;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.how_to);

    ActionBar ab=getActionBar();
    ab.setTitle("UNIVERSAL ICONS");
    ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1f5161")));
    ab.hide();

    // SYSTEM_UI_FLAG_FULLSCREEN needs Jelly Bean, so older versions use the window flag instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      getWindow().setFlags(
    		  WindowManager.LayoutParams.FLAG_FULLSCREEN,
    		  WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      View decorView = getWindow().getDecorView();
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }



    imageSwitcher=(ImageSwitcher)findViewById(R.id.imageSwitcher1);

    // The factory supplies the views the switcher alternates between when the image changes.
    imageSwitcher.setFactory(new ViewSwitcher.ViewFactory(){

    @Override
    public View makeView() {

      ImageView myView = new ImageView(getApplicationContext());
      return myView;
    }
    });

    imageSwitcher.setImageResource(get_drawable(1));

    img=(ImageButton)findViewById(R.id.bkbtn);
    // At step 1 there is nothing to go back to.
    img.setVisibility(View.INVISIBLE);
  }

  public void next(View view){

     

    count=count+1;
    // A press at step 8 gives 9, which is pulled back to 8 with the next button hidden and the
    // image unchanged. The button stays visible on reaching 8 and hides only on that extra press.
    if(count==9){
    	count=8;
    	img=(ImageButton)findViewById(R.id.nxbtn);
        img.setVisibility(View.INVISIBLE);
    }
    else{

    img=(ImageButton)findViewById(R.id.nxbtn);
    img.setVisibility(View.VISIBLE);	
    img=(ImageButton)findViewById(R.id.bkbtn);
    img.setVisibility(View.VISIBLE);

    Animation in = AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left);
    Animation out = AnimationUtils.loadAnimation(this,android.R.anim.slide_out_right);
    imageSwitcher.setInAnimation(in);
    imageSwitcher.setOutAnimation(out);
    imageSwitcher.setImageResource(get_drawable(count));
    }
  }

    /**
     * Maps a step to its image. Step 2 and any unlisted value keep the default, one, so 1 gives
     * eight, 2 gives one and 5 gives threefive.
     */
    private int get_drawable(int position) {
    	int drawable=R.drawable.one;
    	switch(position){
    	case 1:
    		drawable=R.drawable.eight;
    		break;
    		
    	case 3:
    		drawable=R.drawable.two;
    		break;
    		
    	case 4:
    		drawable=R.drawable.three;
    		break;
    		
    	case 5:
    		drawable=R.drawable.threefive;
    		break;
    		
    	case 6:
    		drawable=R.drawable.four;
    		break;

    	case 7:
    		drawable=R.drawable.six;
    		break;

    	case 8:
    		drawable=R.drawable.seven;
    		break;
    	
    	}
		return drawable;
	}

	public void previous(View view){

      

      count=count-1;
      // As in next, a press at step 1 is undone, and the back button is hidden.
      if (count==0){
      	count=1;
      	img=(ImageButton)findViewById(R.id.bkbtn);
        img.setVisibility(View.INVISIBLE);
      }
      else{

        img=(ImageButton)findViewById(R.id.nxbtn);
        img.setVisibility(View.VISIBLE);	
        img=(ImageButton)findViewById(R.id.bkbtn);
        img.setVisibility(View.VISIBLE);

        // Incoming is slide_in_left and outgoing is slide_out_right, the same pair next() uses.
        Animation out = AnimationUtils.loadAnimation(this,android.R.anim.slide_out_right);
        Animation in = AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left);
        imageSwitcher.setInAnimation(in);
        imageSwitcher.setOutAnimation(out);
        imageSwitcher.setImageResource(get_drawable(count));

       }
    }

}
