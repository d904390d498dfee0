/*
 * Runs a single landscape screen of note buttons plus two drum-loop buttons and a close button,
 * with a text-free display image that shows what was last tapped. Each tap updates the display,
 * restarts a sound through PlaySound, Sound1 or Sound2, highlights the tapped button and zeroes
 * the shared idle counter. A 100 ms loop on the UI thread animates the layout background, redraws
 * the drum buttons from the dvl1/dvl2 flags, and brings back the welcome image once the counter
 * reaches 30. The views must be looked up in onCreate before that loop is first posted, and
 * onDestroy removes the loop.
 */
package com.rennovel.pro_guitar;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    ImageView display;
    ImageView iv2,iv3,iv4,iv5,iv6,iv7,iv8,iv9,img_hop0,img_hop1;
    ImageView img_dvl1,img_dvl2,img_closed_dvl;
    RelativeLayout relative;
    /**
     * Idle ticks since the last tap. Every listener sets it to 0 and the loop adds 1 per 100 ms,
     * so the welcome image returns about 3 seconds after the last tap. It keeps rising past 30, so
     * that happens once per idle period.
     */
    int sayac = 0;
    /**
     * Which drum loop is selected; the listeners always leave at most one true, and both false
     * means none. drawDavulButtons reads these on every tick rather than the listeners drawing the
     * drum buttons themselves.
     */
    Boolean dvl1=false, dvl2=false;
    /**
     * Position 1 to 14 in the background animation cycle, advanced and wrapped only by
     * stepBackground.
     */
    int sayac_relative=0;


    /**
     * Built while the activity is constructed, so it posts to that thread's looper, the UI thread,
     * which lets the runnable touch views directly.
     */
    private Handler handler = new Handler();

    /**
     * One tick of the screen loop; it reposts itself at the end, so it runs until onDestroy
     * removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sayac++; //her döngde 100 milisaniye arttıp 30 olunca welcome 3 saniye bir defa çalışsın
            stepBackground();
            drawDavulButtons();
            // Exactly the 30th idle tick, about 3 seconds after the last tap. Only the note and
            // close buttons are reset here; the drum flags and any playing sound are left alone,
            // so a selected drum button stays highlighted over the welcome image.
            if(sayac==30){
                resetButtons();
                display.setBackgroundResource(R.drawable.welcome);
                // The same refresh sequence is used for every image change in this class: new
                // background, relayout, the foreground drawable cleared so only the background
                // shows, then the cached layout and drawing data dropped.
                display.requestLayout();
                display.setImageDrawable(null);
                display.getResources().flushLayoutCache();
                display.destroyDrawingCache();
            }
            handler.postDelayed(this, 100);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.getWindow().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Sleep mode disabled

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //Landscape Display Mode

        // OPEN ADMOBE
        AdView mAdView = findViewById(R.id.adView);
        // A default ad request with no extra targeting, loaded into the banner from the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Every view the loop and listeners use is fetched here, before the loop is posted, so the
        // first tick never sees a null field.
        relative = findViewById(R.id.activity_main);
        img_dvl1 = findViewById(R.id.image_davul1);
        img_dvl2 = findViewById(R.id.image_davul2);
        img_closed_dvl = findViewById(R.id.image_closed_davul);

        iv2 = findViewById(R.id.imageView2);
        iv3 = findViewById(R.id.imageView3);
        iv4 = findViewById(R.id.imageView4);
        iv5 = findViewById(R.id.imageView5);
        iv6 = findViewById(R.id.imageView6);
        iv7 = findViewById(R.id.imageView7);
        iv8 = findViewById(R.id.imageView8);
        iv9 = findViewById(R.id.imageView9);
        img_hop0 = findViewById(R.id.img_hop0);
        img_hop1 = findViewById(R.id.img_hop1);
        display = findViewById(R.id.ekran);


        // Starts on the welcome image; the idle counter is 0, so the first tick does not redraw
        // it.
        display.setBackgroundResource(R.drawable.welcome);
        display.requestLayout();
        display.setImageDrawable(null);
        display.getResources().flushLayoutCache();
        display.destroyDrawingCache();

        // Selects the loop on img_dvl1. Both drum players are stopped first so only one loop
        // sounds, then R.raw.iki_dort starts on Sound2. The drum buttons themselves are redrawn on
        // the next tick from the flags set here, within 100 ms.
        img_dvl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sound1.stop();
                Sound2.stop();
                Sound2.play(getApplicationContext(), R.raw.iki_dort);
                display.setBackgroundResource(R.drawable.display_davul2_2);
                dvl1=true;
                dvl2=false;
                display.requestLayout();
                display.setImageDrawable(null);
                display.getResources().flushLayoutCache();
                display.destroyDrawingCache();
                sayac=0;
            }
        });

        // Mirror of the handler above for img_dvl2: stops both players, starts R.raw.dort_dort on
        // Sound1 and sets dvl2 as the only true flag.
        img_dvl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dvl2=true;
                dvl1=false;
                Sound1.stop();
                Sound2.stop();
                Sound1.play(getApplicationContext(),R.raw.dort_dort);
                display.setBackgroundResource(R.drawable.display_davul1_1);
                display.requestLayout();
                display.setImageDrawable(null);
                display.getResources().flushLayoutCache();
                display.destroyDrawingCache();
                sayac=0;
            }
        });

        // Turns the drums off: both drum players stop and both flags clear, so the next tick draws
        // both drum buttons idle. PlaySound is not stopped here, so a note that is still sounding
        // plays on.
        img_closed_dvl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sound1.stop();
                Sound2.stop();
                dvl1=false;
                dvl2=false;
                // resetButtons sets the close button back to btn_kapat, so it must run before the
                // highlighted image is applied on the next line or the highlight would be
                // overwritten.
                resetButtons();
                img_closed_dvl.setBackgroundResource(R.drawable.btn_kapat_open);
                img_closed_dvl.requestLayout();
                img_closed_dvl.setImageDrawable(null);
                img_closed_dvl.getResources().flushLayoutCache();
                img_closed_dvl.destroyDrawingCache();
                display.setBackgroundResource(R.drawable.display_closed);
                display.requestLayout();
                display.setImageDrawable(null);
                display.getResources().flushLayoutCache();
                display.destroyDrawingCache();
                sayac=0;
            }
        });


        // Pattern shared by all eight note buttons: show the note image, stop and restart
        // PlaySound with that note's sound, reset every button, then highlight only the tapped
        // one. Zeroing the idle counter means the highlight and image last about 3 seconds before
        // the loop resets them.
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setBackgroundResource(R.drawable.do_img);
                PlaySound.stop();
                PlaySound.play(getApplicationContext(), R.raw.note_do);
                display.requestLayout();
                display.setImageDrawable(null);
                display.getResources().flushLayoutCache();
                display.destroyDrawingCache();

                // Must come after the display change and before the highlight below; called after
                // it, resetButtons would return iv2 to btn_do.
                resetButtons();
                iv2.setBackgroundResource(R.drawable.btn_do_open);
                iv2.requestLayout();
                iv2.setImageDrawable(null);
                iv2.getResources().flushLayoutCache();
                iv2.destroyDrawingCache();

                sayac=0;
            }
        });

        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setBackgroundResource(R.drawable.re_img);
                PlaySound.stop();
                PlaySound.play(getApplicationContext(),R.raw.re);
                display.requestLayout();
                display.setImageDrawable(null);
                display.getResources().flushLayoutCache();
                display.destroyDrawingCache();

                resetButtons();
                iv3.setBackgroundResource(R.drawable.btn_re_open);
                iv3.requestLayout();
                iv3.setImageDrawable(null);
                iv3.getResources().flushLayoutCache();
                iv3.destroyDrawingCache();

                sayac=0;
            }
        });

        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setBackgroundResource(R.drawable.mi_img);
                PlaySound.stop();
                PlaySound.play(getApplicationContext(),R.raw.mi);
                display.requestLayout();
                display.setImageDrawable(null);
                display.getResources().flushLayoutCache();
                display.destroyDrawingCache();

                resetButtons();
                iv4.setBackgroundResource(R.drawable.btn_mi_open);
                iv4.requestLayout();
                iv4.setImageDrawable(null);
                iv4.getResources().flushLayoutCache();
                iv4.destroyDrawingCache();

                sayac=0;
            }
        });

        iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setBackgroundResource(R.drawable.fa_img);
                PlaySound.stop();
                PlaySound.play(getApplicationContext(), R.raw.fa);
                display.requestLayout();
                display.setImageDrawable(null);
                display.getResources().flushLayoutCache();
                display.destroyDrawingCache();

                resetButtons();
                iv5.setBackgroundResource(R.drawable.btn_fa_open);
                iv5.requestLayout();
                iv5.setImageDrawable(null);
                iv5.getResources().flushLayoutCache();
                iv5.destroyDrawingCache();

                sayac=0;
            }
        });

        iv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setBackgroundResource(R.drawable.sol_img);
                PlaySound.stop();
                PlaySound.play(getApplicationContext(), R.raw.sol);
                display.requestLayout();
                display.setImageDrawable(null);
                display.getResources().flushLayoutCache();
                display.destroyDrawingCache();

                resetButtons();
                iv6.setBackgroundResource(R.drawable.btn_sol_open);
                iv6.requestLayout();
                iv6.setImageDrawable(null);
                iv6.getResources().flushLayoutCache();
                iv6.destroyDrawingCache();

                sayac=0;
            }
        });

        iv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setBackgroundResource(R.drawable.la_img);
                PlaySound.stop();
                PlaySound.play(getApplicationContext(), R.raw.la);
                display.requestLayout();
                display.setImageDrawable(null);
                display.getResources().flushLayoutCache();
                display.destroyDrawingCache();

                resetButtons();
                iv7.setBackgroundResource(R.drawable.btn_la_open);
                iv7.requestLayout();
                iv7.setImageDrawable(null);
                iv7.getResources().flushLayoutCache();
                iv7.destroyDrawingCache();

                sayac=0;
            }
        });

        iv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setBackgroundResource(R.drawable.si_img);
                PlaySound.stop();
                PlaySound.play(getApplicationContext(), R.raw.si);
                display.requestLayout();
                display.setImageDrawable(null);
                display.getResources().flushLayoutCache();
                display.destroyDrawingCache();

                resetButtons();
                iv8.setBackgroundResource(R.drawable.btn_si_open);
                iv8.requestLayout();
                iv8.setImageDrawable(null);
                iv8.getResources().flushLayoutCache();
                iv8.destroyDrawingCache();

                sayac=0;
            }
        });

        // Uses the same display image and button images as iv2 but plays R.raw.do2 instead of
        // R.raw.note_do.
        iv9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.setBackgroundResource(R.drawable.do_img);
                PlaySound.stop();
                PlaySound.play(getApplicationContext(), R.raw.do2);
                display.requestLayout();
                display.setImageDrawable(null);
                display.getResources().flushLayoutCache();
                display.destroyDrawingCache();

                resetButtons();
                iv9.setBackgroundResource(R.drawable.btn_do_open);
                iv9.requestLayout();
                iv9.setImageDrawable(null);
                iv9.getResources().flushLayoutCache();
                iv9.destroyDrawingCache();

                sayac=0;
            }
        });

        // Starts the loop; the first tick runs 100 ms after onCreate, and each tick schedules the
        // next.
        handler.postDelayed(runnable, 100);

    }

    @Override
    protected void onDestroy() {
        // Ends the tick loop and the drum loops with the screen, so neither outlives it.
        handler.removeCallbacks(runnable);
        Sound1.stop();
        Sound2.stop();
        super.onDestroy();
    }

    /**
     * Sets both drum button images from dvl1/dvl2 on every tick. btn_dvl1_open marks the selected
     * one and btn_dvl1 the other; with both flags false both get btn_dvl1. If both flags were
     * true, the second block would run last and leave img_dvl2 highlighted.
     */
    public void drawDavulButtons(){
        if(dvl1==true){
            img_dvl1.setBackgroundResource(R.drawable.btn_dvl1_open);
            img_dvl1.requestLayout();
            img_dvl1.setImageDrawable(null);
            img_dvl1.getResources().flushLayoutCache();
            img_dvl1.destroyDrawingCache();

            img_dvl2.setBackgroundResource(R.drawable.btn_dvl1);
            img_dvl2.requestLayout();
            img_dvl2.setImageDrawable(null);
            img_dvl2.getResources().flushLayoutCache();
            img_dvl2.destroyDrawingCache();
        }
        if(dvl2==true){
            img_dvl2.setBackgroundResource(R.drawable.btn_dvl1_open);
            img_dvl2.requestLayout();
            img_dvl2.setImageDrawable(null);
            img_dvl2.getResources().flushLayoutCache();
            img_dvl2.destroyDrawingCache();

            img_dvl1.setBackgroundResource(R.drawable.btn_dvl1);
            img_dvl1.requestLayout();
            img_dvl1.setImageDrawable(null);
            img_dvl1.getResources().flushLayoutCache();
            img_dvl1.destroyDrawingCache();
        }
        if(dvl1==false && dvl2==false){
            img_dvl2.setBackgroundResource(R.drawable.btn_dvl1);
            img_dvl2.requestLayout();
            img_dvl2.setImageDrawable(null);
            img_dvl2.getResources().flushLayoutCache();
            img_dvl2.destroyDrawingCache();

            img_dvl1.setBackgroundResource(R.drawable.btn_dvl1);
            img_dvl1.requestLayout();
            img_dvl1.setImageDrawable(null);
            img_dvl1.getResources().flushLayoutCache();
            img_dvl1.destroyDrawingCache();
        }
    }


    /**
     * Advances one frame of a ping-pong background animation: counts 1 to 7 go background to
     * background7, 8 to 14 go back down from background7 to background. Count 14 resets to 0, so
     * the next call shows 1 again. Trace: calls 7 and 8 both show background7, and calls 14 and
     * the following 1 both show background, so each end frame lasts two ticks of a 14-tick, 1.4
     * second cycle.
     */
    public void stepBackground(){
        sayac_relative++;
        if(sayac_relative==1)
            relative.setBackgroundResource(R.drawable.background);
        if(sayac_relative==2)
            relative.setBackgroundResource(R.drawable.background2);
        if(sayac_relative==3)
            relative.setBackgroundResource(R.drawable.background3);
        if(sayac_relative==4)
            relative.setBackgroundResource(R.drawable.background4);
        if(sayac_relative==5)
            relative.setBackgroundResource(R.drawable.background5);
        if(sayac_relative==6)
            relative.setBackgroundResource(R.drawable.background6);
        if(sayac_relative==7)
            relative.setBackgroundResource(R.drawable.background7);
        if(sayac_relative==8)
            relative.setBackgroundResource(R.drawable.background7);
        if(sayac_relative==9)
            relative.setBackgroundResource(R.drawable.background6);
        if(sayac_relative==10)
            relative.setBackgroundResource(R.drawable.background5);
        if(sayac_relative==11)
            relative.setBackgroundResource(R.drawable.background4);
        if(sayac_relative==12)
            relative.setBackgroundResource(R.drawable.background3);
        if(sayac_relative==13)
            relative.setBackgroundResource(R.drawable.background2);
        if(sayac_relative==14) {
            relative.setBackgroundResource(R.drawable.background);
            sayac_relative=0;
        }
        // Runs on every call, even where the picture is the same as the previous tick.
        relative.requestLayout();
        relative.getResources().flushLayoutCache();
        relative.destroyDrawingCache();
    }

    /**
     * Puts the eight note buttons and the close button back to their idle images; the drum buttons
     * are left to drawDavulButtons. iv2 and iv9 share btn_do, and the listeners rely on this
     * running before they apply their own highlight.
     */
    public void resetButtons(){


        iv2.setBackgroundResource(R.drawable.btn_do);
        iv3.setBackgroundResource(R.drawable.btn_re);
        iv4.setBackgroundResource(R.drawable.btn_mi);
        iv5.setBackgroundResource(R.drawable.btn_fa);
        iv6.setBackgroundResource(R.drawable.btn_sol);
        iv7.setBackgroundResource(R.drawable.btn_la);
        iv8.setBackgroundResource(R.drawable.btn_si);
        iv9.setBackgroundResource(R.drawable.btn_do);
        img_closed_dvl.setBackgroundResource(R.drawable.btn_kapat);

        img_closed_dvl.requestLayout();
        img_closed_dvl.setImageDrawable(null);
        img_closed_dvl.getResources().flushLayoutCache();
        img_closed_dvl.destroyDrawingCache();

        iv2.requestLayout();
        iv2.setImageDrawable(null);
        iv2.getResources().flushLayoutCache();
        iv2.destroyDrawingCache();

        iv3.requestLayout();
        iv3.setImageDrawable(null);
        iv3.getResources().flushLayoutCache();
        iv3.destroyDrawingCache();

        iv4.requestLayout();
        iv4.setImageDrawable(null);
        iv4.getResources().flushLayoutCache();
        iv4.destroyDrawingCache();

        iv5.requestLayout();
        iv5.setImageDrawable(null);
        iv5.getResources().flushLayoutCache();
        iv5.destroyDrawingCache();

        iv6.requestLayout();
        iv6.setImageDrawable(null);
        iv6.getResources().flushLayoutCache();
        iv6.destroyDrawingCache();

        iv7.requestLayout();
        iv7.setImageDrawable(null);
        iv7.getResources().flushLayoutCache();
        iv7.destroyDrawingCache();

        iv8.requestLayout();
        iv8.setImageDrawable(null);
        iv8.getResources().flushLayoutCache();
        iv8.destroyDrawingCache();

        iv9.requestLayout();
        iv9.setImageDrawable(null);
        iv9.getResources().flushLayoutCache();
        iv9.destroyDrawingCache();

    }
}
