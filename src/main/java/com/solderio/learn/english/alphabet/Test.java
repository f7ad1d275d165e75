/*
 * Runs a picture quiz with 26 questions numbered 0 to 25: for each question it plays a spoken
 * prompt, then a clip for the current question, and shows four picture cards, one of which is
 * correct. onCreate optionally adds an ad banner, binds the views, draws the first question and
 * starts the audio chain. Previous and next clicks move Current_Question_index with wrap-around,
 * restart the prompt and redraw the cards. A card click checks its slot against
 * Correct_Card_location and gives visual and sound feedback. Two MediaPlayer fields are shared
 * across these paths, and onDestroy frees both.
 */
package com.solderio.learn.english.alphabet;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solderio.learn.english.alphabet.extra.NetworkDetector;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Random;

import org.json.JSONObject;

public class Test extends Activity{

    /**
     * Highest question index, inclusive: next wraps after 25 and previous wraps to 25, so indexes
     * 0..25 give 26 questions and the image and audio numbers 1..26.
     */
    private static int MAX_QUSETION_NUM = 25;      //指示最大题目数量
    
    private ImageView img_next    = null;
    private ImageView img_prev    = null;
    private ImageView img_answer1 = null ;
    private ImageView img_answer2 = null ;
    private ImageView img_answer3 = null ;
    private ImageView img_answer4 = null ;
    private ImageView img_show_result = null ;
    private ImageButton Img_Refresh = null;         //更新问题操作
    /**
     * Plays the askani3 prompt clip. It is released and replaced on every refresh, previous or
     * next, so each replacement also carries a new completion listener that queues the question
     * clip.
     */
    MediaPlayer mediaPlayer;
    private Animation scale_Animaition = null;      //缩放动画
    private int Correct_Card_location = 0;          //指示正确答案的位置,一共4个位置，随机取一个值(0-3)
    /**
     * Read by the audio completion listeners when they fire, not when they are registered, so the
     * clip that plays follows the index at playback time.
     */
    private int Current_Question_index = 0;         //指示当前题号(0-25)

    /**
     * Sets up the screen in a fixed order: the optional ad, the views and listeners, the first
     * question's cards, and then the audio players.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        // The ad banner is only built when NetworkDetector reports a connection; offline,
        // layout_main gets no extra view.
        if (NetworkDetector.detect(Test.this)) {
            LinearLayout main_layout = (LinearLayout) this.findViewById(R.id.layout_main);
            final RelativeLayout rlMain = new RelativeLayout(this);
            AdView adView = new AdView(this);
            // Every ad callback is empty, so ad events have no effect on the quiz.
            adView.setListener(new AdViewListener() {
                @Override
                public void onAdReady(AdView adView) {
                }

                @Override
                public void onAdShow(JSONObject info) {
                }

                @Override
                public void onAdFailed(String reason) {
                }

                @Override
                public void onAdClick(JSONObject info) {
                }

                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoFinish() {
                }

                @Override
                public void onVideoClickAd() {
                }

                @Override
                public void onVideoError() {
                }

                @Override
                public void onVideoClickClose() {
                }

                @Override
                public void onVideoClickReplay() {
                }

                @Override
                public void onAdSwitch() {
                }
            });   // 视频、图文等广告的各类通知、广告的点击事件通知
            rlMain.addView(adView);
            RelativeLayout.LayoutParams mParams;
            // Full width and content height, so the banner takes only as much vertical space as
            // the ad needs inside layout_main.
            mParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlMain.setLayoutParams(mParams);
            main_layout.addView(rlMain);
        }


        // InitSource must run first because init_answer_card writes to the ImageView fields that
        // InitSource looks up; before that they are still null.
        InitSource();
        init_answer_card(0);                                    //初始化第一次题目

        // mediaPlayer1 must exist before the prompt starts, because the prompt's completion
        // listener reuses it for the question clip.
        mediaPlayer1 = new MediaPlayer();
        mediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer = MediaPlayer.create(Test.this, R.raw.askani3);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.start();
        // Chains the audio: when the prompt finishes, the question clip from assets is loaded into
        // mediaPlayer1 and played.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The fixed 1 matches the starting index 0, since clip numbers are index + 1; for
                // example this gives the asset date/page1_1cn.ogg.
                String curr_file_name = "page"+String.valueOf(1)+"_1cn";                        
                try {
                    AssetFileDescriptor fd = getAssets().openFd("date/" +curr_file_name+ ".ogg");
                    // reset returns mediaPlayer1 to the idle state, which setDataSource needs
                    // after an earlier clip has played.
                    mediaPlayer1.reset();
                    mediaPlayer1.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    // The descriptor is closed once its offset and length have been handed to the
                    // player; prepare then loads the clip synchronously.
                    fd.close();
                    // Any failure to open, load or start the clip is only printed, so the prompt
                    // still plays and the quiz goes on silently.
                    mediaPlayer1.prepare();
                    mediaPlayer1.start();

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        Img_Refresh = (ImageButton) findViewById(R.id.refresh);
        // The refresh button replays the prompt and the current question's clip without changing
        // the question or the cards.
        Img_Refresh.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View pramaView) {
                // The old prompt player is released before a new one is created, so the prompt
                // restarts from the beginning and the old completion listener can no longer fire.
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(Test.this, R.raw.askani3); 
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Uses the live index, so after question 4 (index 3) the clip is
                        // date/page4_1cn.ogg.
                        String curr_file_name = "page"+String.valueOf(Current_Question_index+1)+"_1cn";                        
                        try {
                            AssetFileDescriptor fd = getAssets().openFd("date/" +curr_file_name+ ".ogg");
                            mediaPlayer1.reset();
                            mediaPlayer1.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                            fd.close();
                            mediaPlayer1.prepare();
                            mediaPlayer1.start();

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The same shared scale animation is used here and on the result image.
                Img_Refresh.startAnimation(scale_Animaition);
            }
            
        });
    }
        
    /*初始化四个卡片的内容
     * 正确答案卡片的位置是随机选择的，另外三个卡片的编号是随机生成，但是不能和正确的答案卡片的编号重复
     **/
    private void init_answer_card(int index){
        //生成随机整数,值在0-3
        Random mRandom = new Random();
        // Chooses the slot for the correct card; for example a draw of 10 gives 10 % 4 = 2, so the
        // third card, img_answer3, holds the answer.
        int randomint = Math.abs(mRandom.nextInt()) % 4;
        Log.d("moon","randomint  = "+randomint);
        
        // Card image files are numbered from 1, so index 0 loads ipage_1.png and index 25 loads
        // ipage_26.png.
        int compute_index = index+1;
        
        //设置正确答案的位置
        switch(randomint){
            // Each case records the slot for the click handler and draws the correct image into
            // the matching ImageView; only the slot number and target view differ between cases.
            case 0:
                Correct_Card_location = 0;
                //画正确答案卡            
                BitmapFactory.Options  options_t = new BitmapFactory.Options();
                // Decodes at full size (sample size 1) in 32-bit ARGB.
                options_t.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options_t.inPurgeable = true;
                options_t.inInputShareable = true;
                options_t.inSampleSize = 1;
                // The image is read as a class-loader resource under the package path rather than
                // from assets, then copied into a mutable bitmap before being set on the view.
                Bitmap t_bitmap = BitmapFactory.decodeStream(
                        super.getClass().getClassLoader().getResourceAsStream("com/solderio/learn/english/alphabet/date/ipage_"+compute_index+".png"),
                        null,
                        options_t
                        ).copy(Bitmap.Config.ARGB_8888, true);             
                img_answer1.setImageBitmap(t_bitmap);
                break;
            case 1:
                Correct_Card_location = 1;
                //画正确答案卡            
                BitmapFactory.Options  options_t1 = new BitmapFactory.Options();
                options_t1.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options_t1.inPurgeable = true;
                options_t1.inInputShareable = true;
                options_t1.inSampleSize = 1;
                Bitmap t_bitmap1 = BitmapFactory.decodeStream(
                        super.getClass().getClassLoader().getResourceAsStream("com/solderio/learn/english/alphabet/date/ipage_"+compute_index+".png"),
                        null,
                        options_t1
                        ).copy(Bitmap.Config.ARGB_8888, true);             
                img_answer2.setImageBitmap(t_bitmap1);
                break;
            case 2:
                Correct_Card_location = 2;
                //画正确答案卡            
                BitmapFactory.Options  options_t2 = new BitmapFactory.Options();
                options_t2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options_t2.inPurgeable = true;
                options_t2.inInputShareable = true;
                options_t2.inSampleSize = 1;
                Bitmap t_bitmap2 = BitmapFactory.decodeStream(
                        super.getClass().getClassLoader().getResourceAsStream("com/solderio/learn/english/alphabet/date/ipage_"+compute_index+".png"),
                        null,
                        options_t2
                        ).copy(Bitmap.Config.ARGB_8888, true);             
                img_answer3.setImageBitmap(t_bitmap2);
                break;
            case 3:
                Correct_Card_location = 3;
                //画正确答案卡            
                BitmapFactory.Options  options_t3 = new BitmapFactory.Options();
                options_t3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options_t3.inPurgeable = true;
                options_t3.inInputShareable = true;
                options_t3.inSampleSize = 1;
                Bitmap t_bitmap3 = BitmapFactory.decodeStream(
                        super.getClass().getClassLoader().getResourceAsStream("com/solderio/learn/english/alphabet/date/ipage_"+compute_index+".png"),
                        null,
                        options_t3
                        ).copy(Bitmap.Config.ARGB_8888, true);             
                img_answer4.setImageBitmap(t_bitmap3);
                break;
        }  
        
        // 0 marks a distractor slot that was not filled, because it holds the correct card; no
        // card number is 0, so later duplicate checks against it never match.
        int other_card_index1 = 0;
        int other_card_index2 = 0;
        int other_card_index3 = 0;
        
        Random random = new Random();
        // Each of the four blocks fills its slot with a distractor unless that slot already holds
        // the correct card, so exactly three blocks run for any one question.
        if(randomint!=0){
            do{
                // Retries until the number differs from the correct card; for example a draw of 55
                // gives 55 % 26 + 1 = 4, which is rejected only if the question uses ipage_4.
                other_card_index1 = Math.abs(random.nextInt()) % 26+1;
            }while(other_card_index1 == compute_index);
            
            
            BitmapFactory.Options  options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeStream(
                    super.getClass().getClassLoader().getResourceAsStream("com/solderio/learn/english/alphabet/date/ipage_"+other_card_index1+".png"),
                    null,
                    options
                    ).copy(Bitmap.Config.ARGB_8888, true);             
            img_answer1.setImageBitmap(bitmap);

        }

        if(randomint!=1){
            do{
                // Also rejects the first distractor's number, so no two cards on screen show the
                // same picture.
                other_card_index2 = Math.abs(random.nextInt()) % 26+1;
            }while((other_card_index2 == compute_index || 
                    other_card_index2 == other_card_index1));
        
            //画后面的三个答案
            BitmapFactory.Options  options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeStream(
                    super.getClass().getClassLoader().getResourceAsStream("com/solderio/learn/english/alphabet/date/ipage_"+other_card_index2+".png"),
                    null,
                    options
                    ).copy(Bitmap.Config.ARGB_8888, true);
            img_answer2.setImageBitmap(bitmap);
        }
        
        //画第3个框框
        if(randomint!=2){
            do{
                // The third distractor is checked against the correct card and both earlier
                // distractors.
                other_card_index3 = Math.abs(random.nextInt()) % 26+1;
            }while((other_card_index3 == compute_index || 
                    other_card_index3 == other_card_index1 ||
                    other_card_index3 == other_card_index2
                    ));
            
            //画后面的三个答案
            BitmapFactory.Options  options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeStream(
                    super.getClass().getClassLoader().getResourceAsStream("com/solderio/learn/english/alphabet/date/ipage_"+other_card_index3+".png"),
                    null,
                    options
                    ).copy(Bitmap.Config.ARGB_8888, true);
            img_answer3.setImageBitmap(bitmap);        
        }
        
        //画第4个框框
        if(randomint!=3){
            int other_card_index4 = 0;
            do{
                // The last slot checks against every earlier number, which leaves it 22 of the 26
                // numbers at worst, so the loop finishes quickly.
                other_card_index4 = Math.abs(random.nextInt()) % 26+1;
            }while((other_card_index4 == compute_index || 
                    other_card_index4 == other_card_index1 ||
                    other_card_index4 == other_card_index2 ||
                    other_card_index4 == other_card_index3
                    ));
            
            //画后面的三个答案
            BitmapFactory.Options  options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = 1;
            Bitmap bitmap = BitmapFactory.decodeStream(
                    super.getClass().getClassLoader().getResourceAsStream("com/solderio/learn/english/alphabet/date/ipage_"+other_card_index4+".png"),
                    null,
                    options
                    ).copy(Bitmap.Config.ARGB_8888, true);
            img_answer4.setImageBitmap(bitmap);        
        }
        
        // Hides the previous question's correct or wrong icon so it does not carry over to the new
        // cards.
        img_show_result.setVisibility(View.GONE);
    }
    
    /**
     * Builds the shared scale animation, looks up the views, and attaches click handling; it must
     * run after setContentView so findViewById finds them.
     */
    private void InitSource(){
        
        // Grows the view by 30% on both axes around its own centre (0.5 of its width and height).
        scale_Animaition =  new ScaleAnimation(
                1.0f,               //x轴初始缩放值
                1.3f,               //x轴缩放后的值
                1.0f,               //y轴初始缩放值
                1.3f,               //y轴缩放后的值
                Animation.RELATIVE_TO_SELF, 
                0.5f,  
                Animation.RELATIVE_TO_SELF,
                0.5f
                );
        // 600 ms; the animation is not filled after, so the view returns to its normal size when
        // it ends.
        scale_Animaition.setDuration(600);
        
        
        
        img_next   = (ImageView) findViewById(R.id.img_next);
        img_prev    =  (ImageView) findViewById(R.id.img_prev);
        img_answer1 = (ImageView)findViewById(R.id.select_answer1);
        img_answer2 = (ImageView)findViewById(R.id.select_answer2);
        img_answer3 = (ImageView)findViewById(R.id.select_answer3);
        img_answer4 = (ImageView)findViewById(R.id.select_answer4);
        img_show_result = (ImageView)findViewById(R.id.img_show_result);
        
        // The result icon stays hidden until the first answer is picked.
        img_show_result.setVisibility(View.GONE);
        
        // One listener class serves all six views and tells them apart by view id; it holds no
        // state, so a new instance per view behaves the same as a shared one.
        img_next.setOnClickListener(new actionLintener());
        img_prev.setOnClickListener(new actionLintener());
        img_answer1.setOnClickListener(new actionLintener());
        img_answer2.setOnClickListener(new actionLintener());
        img_answer3.setOnClickListener(new actionLintener());
        img_answer4.setOnClickListener(new actionLintener());
        
        
    }
    
    /**
     * Plays a 3-second effect on the tapped card: it fades from opaque to transparent while
     * spinning two full turns about its centre. Because fill-after is not set, the card reappears
     * unchanged when the animation ends.
     */
    public void animationToSmall(ImageView paramImageButton)
    {
        // false lets each child animation keep its own interpolator: the fade slows down toward
        // its end while the spin speeds up.
        AnimationSet localAnimationSet = new AnimationSet(false);
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        localAlphaAnimation.setInterpolator(new DecelerateInterpolator());
        // The 1 arguments are Animation.RELATIVE_TO_SELF, so the pivot at 0.5, 0.5 is the card's
        // centre.
        RotateAnimation localScaleAnimation = new RotateAnimation(0.0F, 720.0F,1,0.5f,1,0.5f);
        localScaleAnimation.setInterpolator(new AccelerateInterpolator());        
        localAnimationSet.addAnimation(localAlphaAnimation);
        localAnimationSet.addAnimation(localScaleAnimation);
        // Setting the duration on the set applies 3000 ms to both the fade and the spin.
        localAnimationSet.setDuration(3000L);
        localAnimationSet.setStartOffset(1L);
        paramImageButton.startAnimation(localAnimationSet);
    }
    

    /**
     * Created once in onCreate and reused for every question clip through reset, so only one clip
     * plays at a time from this player.
     */
    MediaPlayer mediaPlayer1 = null;
    /**
     * Routes clicks by view id: previous and next change the question, and the four card views
     * check the answer.
     */
    class actionLintener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.img_prev:
                    prev_question_name(Current_Question_index);
                    
                    break;
                case R.id.img_next:
                    next_question_name(Current_Question_index);
                    break;
                case R.id.select_answer1:
                    animationToSmall(img_answer1);
                    // Slot 0 is select_answer1; this matches the value stored in
                    // Correct_Card_location by init_answer_card.
                    if(Correct_Card_location == 0){
                        img_show_result.setVisibility(View.VISIBLE);
                        img_show_result.setImageDrawable(getResources().getDrawable(R.drawable.correct));
                        img_show_result.startAnimation(scale_Animaition);
                        
                        // Each verdict sound gets its own short-lived player, separate from the
                        // prompt and clip players, so it can overlap them.
                        MediaPlayer resultPlayer = MediaPlayer.create(Test.this, R.raw.yes);
                        resultPlayer.start();
                        resultPlayer.setOnCompletionListener(new OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer paramMediaPlayer)
                            {
                                // Releases the player once its clip has finished.
                                paramMediaPlayer.release();
                            }
                        });

                    }else{
                        // A wrong pick still shows the result icon with the same scale animation,
                        // only with the wrong image and sound.
                        img_show_result.setVisibility(View.VISIBLE);
                        img_show_result.setImageDrawable(getResources().getDrawable(R.drawable.wrong));
                        img_show_result.startAnimation(scale_Animaition);    
                        
                        MediaPlayer resultPlayer = MediaPlayer.create(Test.this, R.raw.wrong);
                        resultPlayer.start();
                        resultPlayer.setOnCompletionListener(new OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer paramMediaPlayer)
                            {
                                paramMediaPlayer.release();
                            }
                        });
                    }
                    break;
                case R.id.select_answer2:
                    animationToSmall(img_answer2);
                    // Same check for the second card; each card case differs only in the view
                    // animated and the slot number compared.
                    if(Correct_Card_location == 1){
                        img_show_result.setVisibility(View.VISIBLE);
                        img_show_result.setImageDrawable(getResources().getDrawable(R.drawable.correct));
                        img_show_result.startAnimation(scale_Animaition);
                        
                        MediaPlayer resultPlayer = MediaPlayer.create(Test.this, R.raw.yes);
                        resultPlayer.start();
                        resultPlayer.setOnCompletionListener(new OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer paramMediaPlayer)
                            {
                                paramMediaPlayer.release();
                            }
                        });
                    }else{
                        img_show_result.setVisibility(View.VISIBLE);
                        img_show_result.setImageDrawable(getResources().getDrawable(R.drawable.wrong));
                        img_show_result.startAnimation(scale_Animaition);    
                        
                        MediaPlayer resultPlayer = MediaPlayer.create(Test.this, R.raw.wrong);
                        resultPlayer.start();
                        resultPlayer.setOnCompletionListener(new OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer paramMediaPlayer)
                            {
                                paramMediaPlayer.release();
                            }
                        });
                    }
                    break;
                case R.id.select_answer3:
                    animationToSmall(img_answer3);
                    if(Correct_Card_location == 2){
                        img_show_result.setVisibility(View.VISIBLE);
                        img_show_result.setImageDrawable(getResources().getDrawable(R.drawable.correct));
                        img_show_result.startAnimation(scale_Animaition);
                        
                        MediaPlayer resultPlayer = MediaPlayer.create(Test.this, R.raw.yes);
                        resultPlayer.start();
                        resultPlayer.setOnCompletionListener(new OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer paramMediaPlayer)
                            {
                                paramMediaPlayer.release();
                            }
                        });
                    }else{
                        img_show_result.setVisibility(View.VISIBLE);
                        img_show_result.setImageDrawable(getResources().getDrawable(R.drawable.wrong));
                        img_show_result.startAnimation(scale_Animaition);   
                        
                        MediaPlayer resultPlayer = MediaPlayer.create(Test.this, R.raw.wrong);
                        resultPlayer.start();
                        resultPlayer.setOnCompletionListener(new OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer paramMediaPlayer)
                            {
                                paramMediaPlayer.release();
                            }
                        });
                    }
                    break;
                case R.id.select_answer4:
                    animationToSmall(img_answer4);
                    if(Correct_Card_location == 3){
                        img_show_result.setVisibility(View.VISIBLE);
                        img_show_result.setImageDrawable(getResources().getDrawable(R.drawable.correct));
                        img_show_result.startAnimation(scale_Animaition);
                        
                        MediaPlayer resultPlayer = MediaPlayer.create(Test.this, R.raw.yes);
                        resultPlayer.start();
                        resultPlayer.setOnCompletionListener(new OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer paramMediaPlayer)
                            {
                                paramMediaPlayer.release();
                            }
                        });
                    }else{
                        img_show_result.setVisibility(View.VISIBLE);
                        img_show_result.setImageDrawable(getResources().getDrawable(R.drawable.wrong));
                        img_show_result.startAnimation(scale_Animaition);   
                        
                        MediaPlayer resultPlayer = MediaPlayer.create(Test.this, R.raw.wrong);
                        resultPlayer.start();
                        resultPlayer.setOnCompletionListener(new OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer paramMediaPlayer)
                            {
                                paramMediaPlayer.release();
                            }
                        });
                    }
                    break;
            }
        }
        
    }
    
    //切换到上一题，播放提问音和题目读音
    private void prev_question_name(int index){

        // Going back from index 0 gives -1, which wraps to 25, the last question.
        Current_Question_index--;
        if(Current_Question_index<0){
            Current_Question_index = MAX_QUSETION_NUM;
        }
        // Restarts the prompt as refresh does; the question clip that follows it uses the index
        // that was just updated.
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(Test.this, R.raw.askani3); 
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                String curr_file_name = "page"+String.valueOf(Current_Question_index+1)+"_1cn";                        
                try {
                    AssetFileDescriptor fd = getAssets().openFd("date/" +curr_file_name+ ".ogg");
                    mediaPlayer1.reset();
                    mediaPlayer1.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    fd.close();
                    mediaPlayer1.prepare();
                    mediaPlayer1.start();

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Redraws the four cards for the new index; this does not wait for the audio, which plays
        // asynchronously.
        init_answer_card(Current_Question_index);

    }
    
    //切换到下一题，播放提问音和题目读音
    private void next_question_name(int index){
        
        // For example index 25 becomes 26, which exceeds 25 and wraps to 0, the first question.
        Current_Question_index++;
        
        if(Current_Question_index>MAX_QUSETION_NUM){
            Current_Question_index = 0;             
        }

        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(Test.this, R.raw.askani3); 
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                String curr_file_name = "page"+String.valueOf(Current_Question_index+1)+"_1cn";                        
                try {
                    AssetFileDescriptor fd = getAssets().openFd("date/" +curr_file_name+ ".ogg");
                    mediaPlayer1.reset();
                    mediaPlayer1.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    fd.close();
                    mediaPlayer1.prepare();
                    mediaPlayer1.start();

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    

        init_answer_card(Current_Question_index);
        
    }    
    /**
     * Stops and frees both long-lived players; the short verdict players free themselves when
     * their clips finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        if (mediaPlayer1 != null) {
            mediaPlayer1.stop();
            mediaPlayer1.release();
        }
    }

    /**
     * Reports the pause to MobclickAgent after the framework's own handling.
     */
    @Override
    protected void onPause() {
        super.onPause();
		MobclickAgent.onPause(this);
    }

    /**
     * Reports the resume to MobclickAgent, pairing with the onPause call.
     */
    @Override
    protected void onResume() {
        super.onResume();
		MobclickAgent.onResume(this);
    }
}
