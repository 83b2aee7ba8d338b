/*
 * Drives the swap-file screen. onCreate obtains a shared root shell and checks that the kernel
 * accepts a test swap file in /data. It then wires the size, swappiness, boot, storage, create and
 * delete controls, starts a once-a-second swap status poller, and sets up banner and interstitial
 * ads. Startup continues through storage permission, Google account choice and billing setup. The
 * premium flag set by checkPremiumStatus gates sizes above 512 MB, changing the storage location
 * and whether ads appear. Creation, deletion and moving run on worker threads that post their
 * dialogs back through the shared dialog, dialogBuilder and progressDialog fields, and the account
 * chooser (request 2) and swap path screen (request 1) answer through onActivityResult.
 */
package com.dravelor.configuration2;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.main.tasks.RewardLoadCallback;
import app.main.tasks.SwapMoveTask;
import app.main.tasks.util.NetworkUtils;
import app.config.AppConfig;
import app.config.PremiumBilling;
import app.config.PremiumRegistrar;
import app.libs.root.shell.RootException;
import app.shell.RootShell;
import app.swap.SwapManager;
import app.swap.model.SwapInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_Main extends AppCompatActivity {
   
   //escuta o resultado da compra
   public static class BillingListener implements PremiumBilling.PurchaseListener {
      /**
       * Activity this purchase listener belongs to; setupBilling passes the running activity when
       * it installs the listener on the billing client.
       */
      public final Activity_Main activity;
      
      public BillingListener(Activity_Main activity) {
         this.activity = activity;
      }
   }
   
   //infraestrutura
   public static RootShell rootShell;
   /**
    * Settings wrapper: values are read through prefs.prefs and written through prefs.editor
    * followed by commit(). It is created only after root and the swap probe succeed.
    */
   public AppConfig prefs;
   /**
    * Single progress dialog shared by ad loading, creation and deletion. Whoever shows one
    * overwrites this field, and RewardedLoadCallback and SwapCreateTask dismiss whatever it holds
    * at that moment.
    */
   public ProgressDialog progressDialog;
   /**
    * Theme wrapper used for every AlertDialog here and, above KitKat, for every ProgressDialog.
    */
   public ContextThemeWrapper themedContext;
   /**
    * Created in setupBilling, so it stays null until storage permission and the account choice are
    * settled.
    */
   public PremiumBilling billingClient;
   /**
    * Latest swap figures; replaced each second by memoryUpdater on its worker thread and read by
    * the UI runnable it posts.
    */
   public SwapInfo memory_info;
   /**
    * Product IDs handed to PremiumBilling; only perm_premium is ever launched for purchase from
    * this class.
    */
   public ArrayList<String> skuList;
   
   //dialogs
   public AlertDialog.Builder dialogBuilder;
   /**
    * Last dialog shown by any path, worker tasks included; onDestroy dismisses only this most
    * recent one.
    */
   public AlertDialog dialog;
   
   //layout
   public SeekBar swapSizeSeekBar, swappinessSeekBar;
   public TextView totalSwapText, usedSwapText, freeSwapText, localSwapText,
                  priorityText, swapSizeText;
   public CheckBox bootCheckBox;
   /**
    * buyPremiumButton starts hidden and is hidden again once premium is found; nothing in this
    * class makes it visible.
    */
   public Button localSwapButton, createButton, deleteButton, buyPremiumButton,
                  aboutButton, supportButton;
   
   public ProgressBar usageProgressBar;
   
   //armazena detalhes de como criar/delatar o swap
   public boolean useInternalStorage = true;
   /**
    * When premiumPrice is non-empty, it is appended in parentheses to every buy-premium label, and
    * onCreate fills it. premiumToken holds the server reply or order ID that proved premium, and
    * the support dialog sends it along.
    */
   public String premiumToken = "", premiumPrice = "";
   /**
    * Requested swap size in MB. It follows the size bar and defaults to 64 when the saved value is
    * missing or unreadable.
    */
   public int swapSizeMb = 64;
   
   //anuncios
   public RewardedAd rewardedAd;
   public AdView bannerAd;
   public InterstitialAd interstitialAd;
   
   /**
    * Set true only by checkPremiumStatus, on a worker thread, and never set back to false after
    * onCreate.
    */
   public boolean isPremium;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      //pré-configura
      isPremium = false;
      
      //solicita root
      try {
         // The root shell is static, so it is requested once per process and reused when the
         // activity is recreated; SwapCreateTask reads it through the class as well.
         if(Activity_Main.rootShell == null) {
            Activity_Main.rootShell = new RootShell();
         }
      }catch(RootException ex) {
         ex.printStackTrace();
         // Without root nothing else can run. The error is logged remotely, a non-cancelable
         // dialog closes the whole task through finishAffinity, and onCreate returns before any
         // layout is set, so no view fields are assigned.
         NetworkUtils.sendErrorLog(getBaseContext(), "Request root on main Activity",
                                   "Fail:", ex);
         // themedContext is built here as well because the normal assignment below is never
         // reached on this path.
         themedContext = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);
         dialogBuilder = new AlertDialog.Builder(themedContext);
         dialogBuilder.setTitle("Swapper");
         dialogBuilder.setIcon(R.drawable.alert);
         dialogBuilder.setMessage(getString(R.string.root_permission_denied));
         dialogBuilder.setCancelable(false);
         dialogBuilder.setNeutralButton("OK", (dialog, which) -> finishAffinity());
         dialog = dialogBuilder.show();
         return;
      }
      
      themedContext = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);
      
      //deixa pronto a acessar as valiaveis
      prefs = new AppConfig(getBaseContext());
      
      // Saved storage choice: true means /data, false means the secondary storage directory.
      useInternalStorage = prefs.prefs.getBoolean("Armazenamento_Interno", true);
      
      //carrega MB (valor salvo cifrado)
      try {
         // MB_C holds the size encoded with NetworkUtils.encodeWithKey keyed by prefs.model. The
         // default is the encoded form of "64", so a first run decodes to 64, and any decoding or
         // parsing failure also falls back to 64.
         swapSizeMb = Integer.parseInt(NetworkUtils.decodeWithKey(
               prefs.prefs.getString("MB_C", NetworkUtils.encodeWithKey("64", prefs.model)), prefs.model));
      }catch(Exception e) {
         e.printStackTrace();
         swapSizeMb = 64;
      }
      
      //cria a lista de compras
      skuList = new ArrayList<>();
      // Product IDs that PremiumBilling receives in setupBilling.
      skuList.add("doar");
      skuList.add("doacao1");
      skuList.add("donate_monthly");
      skuList.add("donate_monthly2");
      skuList.add("perm_premium");
      skuList.add("premium");
      skuList.add("premium2");
      skuList.add("premium3");
      skuList.add("premium4");
      skuList.add("premium5");
      
      premiumPrice = getString(R.string.buy_premium);
      
      //armazenamento detectaado
      if(!useInternalStorage && !NetworkUtils.hasSecondaryStorage(getBaseContext())) {
         // A saved external choice with no secondary storage present falls back to internal for
         // this session only; the preference itself is left unchanged.
         useInternalStorage = true;
      }
      
      //cria um swap de teste em /data e o remove em seguida
      final String[] test_swap = {"cd \"/data\"",
                                  "dd if=/dev/zero of=swapper_testSupport.swap bs=1024 count=2048",
                                  "mkswap swapper_testSupport.swap", "swapon swapper_testSupport.swap"};
      // Cleanup always runs after the probe, whether or not enabling succeeded, so no test file is
      // left behind in /data.
      final String[] off_test_swap = {"cd \"/data\"", "swapoff swapper_testSupport.swap",
                                      "rm swapper_testSupport.swap"};
      // Probe for kernel swap support with a 2 MiB test file (bs=1024 × count=2048 bytes). Only
      // this output decides support; the cleanup output is ignored.
      String raw_output = rootShell.runCommands(test_swap);
      boolean supports_swap = !rootShell.isShellError(raw_output);
      rootShell.runCommands(off_test_swap);
      //verifica suporte
      if(!supports_swap) {
         // Unsupported kernels are reported remotely with the full probe output.
         NetworkUtils.sendErrorLog(getBaseContext(), "Does not support swap memory", "Fail:\n\n"
                                   + raw_output, null);
      }
      //
      if(!supports_swap) {
         // On unsupported devices the dialog's OK only finishes this activity, and onCreate
         // returns before setContentView, so none of the controls below exist.
         dialogBuilder = new AlertDialog.Builder(themedContext);
         dialogBuilder.setIcon(R.drawable.alert);
         dialogBuilder.setTitle("Swapper");
         dialogBuilder.setMessage(R.string.swap_not_supported);
         dialogBuilder.setCancelable(false);
         dialogBuilder.setNeutralButton("OK", (dialog, which) -> finish());
         dialog = dialogBuilder.show();
         return;
      }
      
      //start layout
      setContentView(R.layout.activity_main);
      
      //start layout stuff
      swapSizeSeekBar = findViewById(R.id.seekBar_Tamanho_SWAP);
      // Progress is restored before the listener is attached. Attaching it first would run
      // onProgressChanged while swapSizeText is still null.
      swapSizeSeekBar.setProgress(swapSizeMb);
      swapSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every move, including the snap back to 512 below, updates both the label and
            // swapSizeMb, so the create button always sees the bar's value.
            swapSizeText.setText(progress + " MB");
            swapSizeMb = progress;
         }
         
         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }
         
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            //verifica limite
            if(seekBar.getProgress() > 512 && !isPremium) {
               // Non-premium users are capped on release: dragging to 700 snaps back to 512, which
               // through onProgressChanged sets swapSizeMb to 512, and the purchase prompt opens.
               seekBar.setProgress(512);
               String formated_text = getString(R.string.buy_premium);
               // The price is appended only when one is known; an empty premiumPrice leaves the
               // plain label.
               if(!premiumPrice.equals("")) {
                  formated_text = getString(R.string.buy_premium) + " (" + premiumPrice + ")";
               }
               dialogBuilder = new AlertDialog.Builder(themedContext);
               dialogBuilder.setIcon(R.drawable.alert);
               dialogBuilder.setTitle("Swapper");
               dialogBuilder.setMessage(getString(R.string.needed_premium));
               dialogBuilder.setCancelable(false);
               dialogBuilder.setPositiveButton(formated_text, (dialog, which) -> purchasePremium());
               dialogBuilder.setNegativeButton(getString(R.string.close), null);
               dialog = dialogBuilder.show();
            }
         }
      });
      
      swapSizeText = findViewById(R.id.textView_MB);
      // The label is filled explicitly because the initial setProgress ran before any listener
      // existed.
      swapSizeText.setText(swapSizeSeekBar.getProgress() + " MB");
      
      priorityText = findViewById(R.id.textView_Prioridade);
      swappinessSeekBar = findViewById(R.id.seekBar_Prioridade);
      swappinessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Shows the bar value as a percentage; for example, 60 gives "(60%):".
            priorityText.setText(getString(R.string.use_priority) + " (" + progress + "%):");
         }
         
         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }
         
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            // The kernel value is written only when the thumb is released, not on every step, so a
            // drag costs one root command. Releasing at 60 runs echo 60 > /proc/sys/vm/swappiness.
            int progress = seekBar.getProgress();
            try {
               rootShell.runCommand("echo " + progress + " > /proc/sys/vm/swappiness");
            }catch(Exception e) {
               e.printStackTrace();
            }
            //salva o valor
            prefs.editor.putInt("Swappiness", seekBar.getProgress());
            // The preference is stored whether or not the root command succeeded.
            prefs.editor.commit();
         }
      });
      // This listener is attached before restoring, so the saved value updates the label. The
      // explicit setText after it covers a saved value equal to the current progress, for which
      // SeekBar sends no change callback.
      swappinessSeekBar.setProgress(prefs.getSwappiness());
      priorityText.setText(getString(R.string.use_priority) + " (" + prefs.getSwappiness() + "%):");
      
      bootCheckBox = findViewById(R.id.checkBox_iniciar_android);
      // Reflects the Boot preference that setupBilling reads to re-enable an existing swap file at
      // startup.
      bootCheckBox.setChecked(prefs.isBoot());
      //inicia com o boot
      bootCheckBox.setOnCheckedChangeListener(this::onBootToggled);
      //
      localSwapButton = findViewById(R.id.button_local_swap);
      //muda o local de instalação
      localSwapButton.setOnClickListener(this::onLocalSwapClick);
      //
      localSwapText = findViewById(R.id.textView_local_swap);
      
      if(useInternalStorage) {
         localSwapText.setText(getString(R.string.internal_storage));
      }else {
         localSwapText.setText(getString(R.string.external_storage));
      }
      
      //cria o swap
      createButton = findViewById(R.id.button_criar);
      createButton.setOnClickListener(btn -> {
         // The 512 MB cap is checked again here because a saved size above 512 can be loaded at
         // startup, before checkPremiumStatus has set isPremium.
         if(swapSizeMb > 512 && !isPremium) {
            String formated_text = getString(R.string.buy_premium);
            if(!premiumPrice.equals("")) {
               formated_text = getString(R.string.buy_premium) + "\n(" + premiumPrice + ")";
            }
            dialogBuilder = new AlertDialog.Builder(themedContext);
            dialogBuilder.setIcon(R.drawable.alert);
            dialogBuilder.setTitle("Swapper");
            dialogBuilder.setMessage(getString(R.string.needed_premium));
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton(formated_text, (dialog, which) -> purchasePremium());
            dialogBuilder.setNegativeButton(getString(R.string.close), null);
            dialog = dialogBuilder.show();
            return;
         }
         
         dialogBuilder = new AlertDialog.Builder(themedContext);
         dialogBuilder.setIcon(R.drawable.alert);
         dialogBuilder.setTitle("Swapper");
         // The confirmation text's %s is replaced with the size; for example, 256 becomes "256
         // MB".
         dialogBuilder.setMessage(getString(R.string.create_swap_confirmation).replace("%s",
                                                                                       String.valueOf(
                                                                                             swapSizeMb) + " MB"));
         dialogBuilder.setCancelable(false);
         dialogBuilder.setPositiveButton(R.string.yes_button, (dialog, which) -> {
            //salva MB e cria o swap
            prefs.saveMb(swapSizeMb);
            // Non-premium users first load a rewarded ad behind a non-cancelable progress dialog,
            // and RewardLoadCallback takes over from there. Premium users go straight to
            // createSwap.
            if(!isPremium) {
               //dialog
               progressDialog = new ProgressDialog(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ?
                                                   themedContext :
                                                   this);
               progressDialog.setMessage(getString(R.string.loading_ad));
               progressDialog.setIndeterminate(true);
               progressDialog.setCancelable(false);
               progressDialog.show();
               
               rewardedAd = new RewardedAd(this, "YOUR_REWARDED_AD_UNIT_ID");
               rewardedAd.loadAd(buildAdRequest(), new RewardLoadCallback(this));
            }else {
               createSwap();
            }
         });
         dialogBuilder.setNegativeButton(R.string.no_button, null);
         dialog = dialogBuilder.show();
      });
      //
      
      //deleta o swap
      deleteButton = findViewById(R.id.button_deletar);
      deleteButton.setOnClickListener(this::onDeleteClick);
      //
      
      buyPremiumButton = findViewById(R.id.button_comprarPremium);
      // Hidden from the start; checkPremiumStatus hides it again after premium is found.
      buyPremiumButton.setVisibility(View.GONE);
      buyPremiumButton.setOnClickListener(v -> purchasePremium());
      
      aboutButton = findViewById(R.id.button_sobre);
      aboutButton.setOnClickListener(view -> {
         startActivity(new Intent(this, Activity_About.class));
      });
      
      supportButton = findViewById(R.id.button_suporte);
      supportButton.setOnClickListener(this::showSupportDialog);
      
      //inicia a parte do memory
      totalSwapText = findViewById(R.id.textView_Total_Swap);
      usedSwapText = findViewById(R.id.textView_Uso_Swap);
      freeSwapText = findViewById(R.id.textView_Livre_Swap);
      usageProgressBar = findViewById(R.id.progressBar_Uso_Swap);
      // An empty SwapInfo is in place before the poller starts. The thread is started only after
      // all status views are found, because its UI updates use them.
      memory_info = new SwapInfo();
      new Thread(memoryUpdater).start();
      //
      
      /*
      * AdMob
      * */
      MobileAds.initialize(this);
      bannerAd = findViewById(R.id.adView);
      bannerAd.setAdListener(new AdListener() {
         @Override
         public void onAdFailedToLoad(int i) {
            // A failed banner load retries after 5 s, and keeps retrying at that interval for as
            // long as loads fail.
            new Handler().postDelayed(() -> bannerAd.loadAd(buildAdRequest()), 5000);
            
         }
         
         @Override
         public void onAdLoaded() {
            // Premium users never see the banner, even when a load finishes after premium was
            // detected.
            if(!isPremium)
               bannerAd.setVisibility(View.VISIBLE);
         }
      });
      bannerAd.loadAd(buildAdRequest());
      
      //interstitial ad
      interstitialAd = new InterstitialAd(this);
      interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
      interstitialAd.setAdListener(new AdListener() {
         @Override
         public void onAdClosed() {
            // Load the next interstitial.
            interstitialAd.loadAd(buildAdRequest());
         }
         
         @Override
         public void onAdFailedToLoad(int i) {
            // Interstitial load failures retry every 5 s, the same as the banner.
            new Handler().postDelayed(() -> interstitialAd.loadAd(buildAdRequest()), 5000);
         }
      });
      interstitialAd.loadAd(buildAdRequest());
      
      /*
       * Parte do app billing.
       * */
      //verifica a permissão para ler o external storage
      if(ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
         != PackageManager.PERMISSION_GRANTED) {
         // Request code 1 here is answered in onRequestPermissionsResult, which continues this
         // flow. It does not clash with request code 1 of startActivityForResult, which arrives in
         // onActivityResult.
         ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                           1);
      }else {
         //verifica se escolheu conta google
         if(prefs.getAccount().equals("")) {
            // No saved account: the chooser's answer arrives in onActivityResult with request code
            // 2, which saves it and calls setupBilling.
            chooseGoogleAccount();
         }else {
            //se tiver continua para a string in app billing
            setupBilling();
         }
      }
   }
   
   /*
    * Classe Runnable para atualizar o status do SWAP na UI
    * */
   public Runnable memoryUpdater = () -> {
      // Loops until the activity is finishing or destroyed, reading swap figures as root once a
      // second and posting a UI update. The state is checked once per pass, so the loop ends on
      // the first check after the activity goes away.
      while(!isFinishing() && getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
         // memory_info is replaced, not mutated, and the posted runnable reads the field when it
         // runs, which may already hold a newer value.
         memory_info = SwapManager.readSwapInfo(rootShell);
         
         runOnUiThread(() -> {
            totalSwapText.setText(getString(R.string.status_total) + " " + memory_info.getSize() +
                                  " MB");
            usedSwapText.setText(getString(R.string.status_used) + " " + memory_info.getUsed() +
                                 " MB");
            freeSwapText.setText(getString(R.string.status_free) + " " + memory_info.getFree() +
                                 " MB");
            // Max is set before progress so the used amount is measured against the current total;
            // for example, 512 total and 128 used fills a quarter of the bar.
            usageProgressBar.setMax(memory_info.getSize());
            usageProgressBar.setProgress(memory_info.getUsed());
         });
         
         try {
            Thread.sleep(1000);
         }catch(Exception e) {
            e.printStackTrace();
         }
      }
   };
   //
   
   //verifica o premium.
   public void checkPremiumStatus() {
      //verifica se tem conta
      if(!prefs.getAccount().equals("")) {
         // First path: with a saved account, the email is posted to the premium server, and a
         // non-blank reply containing "GPA." is taken as the premium token.
         String email = prefs.getAccount();
         HashMap<String,String> dats = new HashMap<>();
         dats.put("email", email);
         // Blocking network call, so checkPremiumStatus must run off the UI thread, as
         // setupBilling arranges.
         String result = NetworkUtils.postForm("http://app-server.example/swapper/premium.php",
                                               dats);
         
         if(!result.trim().isEmpty() && result.contains("GPA.")) {
            isPremium = true;
            premiumToken = result;
            
            //Disable ads if premium
            runOnUiThread(() -> {
               setTitle(getString(R.string.app_name) + " (" + "Premium)");
               if(bannerAd != null) {
                  bannerAd.pause();
                  bannerAd.setVisibility(View.GONE);
               }
               buyPremiumButton.setVisibility(View.GONE);
            });
         }
      }
      // Second path: while not premium, restorePurchase is polled once a second. This loop holds
      // its thread until isPremium becomes true.
      while(!isPremium) {
         // A restored purchase counts only if the client's orderId contains "GPA.".
         if(billingClient != null && billingClient.restorePurchase() &&
            billingClient.orderId.contains("GPA.")) {
            isPremium = true;
            premiumToken = billingClient.orderId;
            String email = prefs.getAccount();
            String token = premiumToken;
            // The token is registered with PremiumRegistrar on its own thread, so polling goes
            // straight on to the UI update.
            new Thread(() -> PremiumRegistrar.register(email, token)).start();
         }
         try {
            Thread.sleep(1000);
         }catch(Exception e) {
            e.printStackTrace();
         }
      }
      //Disable ads if premium
      runOnUiThread(() -> {
         // Reached once premium is known by either path. When the server path succeeded this
         // update runs a second time, setting the same state.
         setTitle(getString(R.string.app_name) + " (" + "Premium)");
         if(bannerAd != null) {
            bannerAd.pause();
            bannerAd.setVisibility(View.GONE);
         }
         buyPremiumButton.setVisibility(View.GONE);
      });
   }
   
   //
   public final void chooseGoogleAccount() {
      // Only Google accounts are offered, and the chooser reports back through onActivityResult
      // with request code 2.
      String[] list = {"com.google"};
      // API 23 and up use the newer overload; older versions use the deprecated one with
      // alwaysPromptForAccount set to true.
      if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
         startActivityForResult(AccountManager.newChooseAccountIntent(null, null, list, null,
                                                                      null, null, null), 2);
      }else {
         //noinspection deprecation
         startActivityForResult(AccountManager.newChooseAccountIntent(null, null, list, true,
                                                                      null, null, null, null), 2);
      }
   }
   
   /**
    * Continues startup once permission and account are settled. It re-enables an existing swap
    * file if start-at-boot is on, creates the billing client with its listener, and starts
    * checkPremiumStatus on a worker thread. Any exception is printed and logged remotely.
    */
   public final void setupBilling() {
      try {
         // The swappiness comes from the bar that onCreate restored from the saved value, so this
         // call needs the layout that onCreate built.
         if(prefs.isBoot() && SwapManager.swapFileExists(getBaseContext(), rootShell, useInternalStorage)) {
            SwapManager.enableSwap(getBaseContext(), rootShell, useInternalStorage,
                                   swappinessSeekBar.getProgress());
         }
         
         //cria e verifica a compra
         billingClient = new PremiumBilling(getBaseContext(), skuList);
         // variável que escuta o resultado da compra.
         billingClient.listener = new BillingListener(this);
         billingClient.client.e(billingClient);
         new Thread(this::checkPremiumStatus).start();
      }catch(Exception e) {
         e.printStackTrace();
         NetworkUtils.sendErrorLog(getBaseContext(), "Setup in app billing", "Fail:", e);
      }
   }
   
   /**
    * Always requests the perm_premium product. If billingClient is still null, the resulting
    * exception is caught and logged like any other failure.
    */
   public void purchasePremium() {
      try {
         billingClient.launchBillingFlow(this, "perm_premium");
      }catch(Exception e) {
         e.printStackTrace();
         NetworkUtils.sendErrorLog(getBaseContext(), "Start billing", "Fail:", e);
      }
   }
   
   
   /**
    * Shown when the storage location cannot be changed, either because there is no secondary
    * storage or because the test swap there failed.
    */
   public final void showPathNotSupportedDialog() {
      dialogBuilder = new AlertDialog.Builder(themedContext);
      dialogBuilder.setTitle("Swapper");
      dialogBuilder.setIcon(R.drawable.alert);
      dialogBuilder.setCancelable(false);
      dialogBuilder.setMessage(R.string.change_swap_path_not_supported);
      dialogBuilder.setNeutralButton("OK", (dialog, which) -> dialog.dismiss());
      dialog = dialogBuilder.show();
   }
   
   /*
   * Quando o usuario clicar no botao de criarSwap e confirma-lo
   * Essa função será escutado
   * */
   public final void createSwap() {
      //cria o swap
      new Thread(new SwapCreateTask(this)).start();
   }
   
   //deleta o swap
   public void onDeleteClick(View ignored) {
      // For non-premium users, an interstitial is shown 5 s after the click if one has loaded by
      // then, whatever the answer to the confirmation.
      if(!isPremium) {
         final Handler handler = new Handler();
         handler.postDelayed(() -> {
            if(interstitialAd != null && interstitialAd.isLoaded())
               interstitialAd.show();
         }, 5000);
      }
      dialogBuilder = new AlertDialog.Builder(themedContext);
      dialogBuilder.setIcon(R.drawable.alert);
      dialogBuilder.setTitle("Swapper");
      dialogBuilder.setMessage(getString(R.string.delete_swap_confirmation));
      dialogBuilder.setCancelable(false);
      dialogBuilder.setPositiveButton(getString(R.string.yes_button), (dialog, which) -> deleteSwap());
      dialogBuilder.setNegativeButton(getString(R.string.no_button), null);
      dialog = dialogBuilder.show();
   }
   
   /**
    * Non-premium users get another delayed interstitial check here. The deletion itself runs on a
    * worker thread whose UI steps are posted in order, so the progress dialog created first is the
    * one dismissed later.
    */
   public final void deleteSwap() {
      if(!isPremium) {
         new Handler().postDelayed(() -> {
            if(interstitialAd != null && interstitialAd.isLoaded())
               interstitialAd.show();
         }, 5000);
      }
      new Thread(new Runnable() {
         // Removal result written by the worker and read by the posted UI runnable; 0 means
         // success.
         public int result;
         
         @Override
         public void run() {
            runOnUiThread(() -> {
               //dialog
               progressDialog = new ProgressDialog(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? themedContext :
                                                   Activity_Main.this);
               progressDialog.setTitle("Swapper");
               progressDialog.setMessage(getString(R.string.deleting_swap));
               progressDialog.setIndeterminate(true);
               progressDialog.setCancelable(false);
               progressDialog.show();
            });
            
            //verifica se o swap existe nos dois lados
            boolean internal = SwapManager.swapFileExists(getBaseContext(), rootShell, true);
            boolean external = SwapManager.swapFileExists(getBaseContext(), rootShell, false);
            
            //deleta
            if(internal) { //interno
               result = SwapManager.removeSwapFile(getBaseContext(), rootShell, true);
            }else if(NetworkUtils.hasSecondaryStorage(getBaseContext()) && external) { //externo
               result = SwapManager.removeSwapFile(getBaseContext(), rootShell, false);
            }else { //não tem swap
               // No file in either place: the progress dialog is replaced by a not-found message
               // and the worker returns without a result.
               runOnUiThread(() -> {
                  progressDialog.dismiss();
                  
                  dialogBuilder = new AlertDialog.Builder(themedContext);
                  dialogBuilder.setIcon(R.drawable.alert);
                  dialogBuilder.setCancelable(false);
                  dialogBuilder.setTitle("Swapper");
                  dialogBuilder.setMessage(getString(R.string.swap_not_found));
                  dialogBuilder.setNeutralButton("OK", null);
                  dialog = dialogBuilder.show();
               });
               return;
            }
            
            //atualiza a UI
            runOnUiThread(() -> {
               //mostra o resultado
               progressDialog.dismiss();
               // Any non-zero result from removeSwapFile is shown as the generic delete error.
               if(result == 0) {
                  dialogBuilder = new AlertDialog.Builder(themedContext);
                  dialogBuilder.setIcon(R.drawable.information);
                  dialogBuilder.setCancelable(false);
                  dialogBuilder.setTitle("Swapper");
                  dialogBuilder.setMessage(getString(R.string.swap_deleted));
                  dialogBuilder.setNeutralButton("OK", null);
                  dialog = dialogBuilder.show();
               }else {
                  dialogBuilder = new AlertDialog.Builder(themedContext);
                  dialogBuilder.setIcon(R.drawable.alert);
                  dialogBuilder.setCancelable(false);
                  dialogBuilder.setTitle("Swapper");
                  dialogBuilder.setMessage(getString(R.string.generic_error_on_delete_swap));
                  dialogBuilder.setNeutralButton("OK", null);
                  dialog = dialogBuilder.show();
               }
            });
         }
      }).start();
   }
   
   //==============================================================================================
   
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent extras) {
      super.onActivityResult(requestCode, resultCode, extras);
      
      // Request 1 is the swap path screen. Non-premium users watch a rewarded ad first and
      // RewardedLoadCallback moves the swap; premium users move at once to the "swap_path" string
      // extra on a worker thread.
      if(requestCode == 1 && resultCode == RESULT_OK) {
         if(!isPremium) {
            progressDialog = new ProgressDialog(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? themedContext :
                                                this);
            progressDialog.setMessage(getString(R.string.loading_ad));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            
            rewardedAd = new RewardedAd(this, "YOUR_REWARDED_AD_UNIT_ID");
            rewardedAd.loadAd(buildAdRequest(), new RewardedLoadCallback(this, extras));
         }else {
            final String newSwapPath = extras.getStringExtra("swap_path");
            new Thread(new SwapMoveTask(this, newSwapPath)).start();
         }
      }else if(requestCode == 2) {
         //google play accounts
         if(resultCode == RESULT_CANCELED || extras.getStringExtra("authAccount") == null) {
            // Cancelling, or returning no account name, closes the whole task, so setupBilling is
            // reached only with an account saved. The || short-circuits, so a cancelled result's
            // extras are never read.
            finishAffinity();
         }else {
            // The chosen account name is stored under Account before billing starts.
            prefs.editor.putString("Account", extras.getStringExtra("authAccount"));
            prefs.editor.commit();
            setupBilling();
         }
      }
   }
   
   /*
   * Permissão do app
   * */
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                          int[] grantResults) {
      if(requestCode == 1) {
         // Empty results or a denial close the whole task. Otherwise the same account-or-billing
         // step as in onCreate follows.
         if(grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finishAffinity();
         }else {
            //verifica se escolheu conta google
            if(prefs.getAccount().equals("")) {
               chooseGoogleAccount();
            }else {
               //se tiver continua para a string in app billing
               setupBilling();
            }
         }
      }
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
   }
   
   @Override
   public void onDestroy() {
      super.onDestroy();
      
      // Open dialogs are dismissed so their windows do not outlive the activity; only the latest
      // dialog and progress dialog are tracked.
      if(dialog != null) dialog.dismiss();
      if(progressDialog != null) progressDialog.dismiss();
   }
   
   @Override
   public void onResume() {
      super.onResume();
      
      // For premium users the banner stays paused and hidden, so it is resumed and paused only for
      // non-premium users.
      if(bannerAd != null && !isPremium)
         bannerAd.resume();
   }
   
   @Override
   public void onPause() {
      super.onPause();
      
      if(bannerAd != null && !isPremium)
         bannerAd.pause();
   }
   
   /*
   * AdMob
   * */
   public final AdRequest buildAdRequest() {
      // Builds a fresh, empty request; every ad load and retry here uses its own.
      return new AdRequest.Builder().build();
   }
   
   /*
    * RESTANTE
    * */
   public void showSupportDialog(View ignored) {
      // The token is captured when the dialog opens, so a premium status found while it is open is
      // not sent.
      final String ptoken = premiumToken;
      AlertDialog.Builder supportDialog = new AlertDialog.Builder(Activity_Main.this,
                                                                  R.style.Theme_AppCompat_Light_Dialog_Alert);
      // Multi-line text field, 300 px tall with text starting at the top, framed below by the
      // activity's horizontal margin on both sides.
      final EditText input = new EditText(getApplicationContext());
      String title = getString(R.string.support_button);
      String act = getString(R.string.send_button);
      String cancel = getString(R.string.cancel_button);
      
      supportDialog.setTitle(title);
      input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                         InputType.TYPE_TEXT_FLAG_MULTI_LINE);
      input.setHint(R.string.type_your_message);
      input.setGravity(Gravity.TOP);
      input.setHeight(300);
      input.setTextColor(Color.DKGRAY);
      
      FrameLayout container = new FrameLayout(this);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      params.leftMargin =
            getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
      params.rightMargin =
            getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
      input.setLayoutParams(params);
      container.addView(input);
      supportDialog.setView(container);
      supportDialog.setPositiveButton(act,
                                      (dialog, which) -> NetworkUtils.sendSupportEmail(input, Activity_Main.this, ptoken, dialog,
                                                                                       which));
      supportDialog.setNegativeButton(cancel, NetworkUtils::dismissDialog);
      supportDialog.setCancelable(false);
      supportDialog.show();
   }
   
   /**
    * Saves the Boot preference as soon as the box changes; setupBilling reads it at the next
    * start.
    */
   public void onBootToggled(CompoundButton ignored, boolean isChecked) {
      //salva o valor
      prefs.editor.putBoolean("Boot", isChecked);
      prefs.editor.commit();
   }
   
   /**
    * Probes the secondary storage directory with a test swap before offering a change. A change
    * needs secondary storage, a passing probe and premium.
    */
   public void onLocalSwapClick(View ignored) {
      boolean supports_change = true;
      //verifica se suporta a alteração
      if(NetworkUtils.hasSecondaryStorage(getBaseContext())) {
         String directory = SwapManager.getSwapDirectory(getBaseContext());
         final String[] off_test_swap = {"cd \"" + directory + "\"",
                                         "swapoff swapper_test.swap", "rm swapper_test.swap"};
         final String[] test_swap = {"cd \"" + directory + "\"",
                                     "dd if=/dev/zero of=swapper_test.swap bs=1024 count=1024",
                                     "mkswap swapper_test.swap", "swapon swapper_test.swap"};
         
         try {
            // Leftovers from an earlier probe are disabled and removed first, and failures here
            // are ignored.
            rootShell.runCommands(off_test_swap);
         }catch(Exception e) {
            e.printStackTrace();
         }
         
         try {
            // The probe creates swapper_test.swap (bs=1024 count=1024, 1 MiB), enables it and
            // removes it again; only the create output is judged.
            String raw_output = rootShell.runCommands(test_swap);
            rootShell.runCommands(off_test_swap);
            
            // The probe passes unless its lowercased output contains one of four failure phrases;
            // for example, "swapon failed: Invalid argument" matches two of them.
            supports_change = !raw_output.toLowerCase().contains("swapon failed") &&
                              !raw_output.toLowerCase().contains("swapon: couldn") &&
                              !raw_output.toLowerCase().contains("no such file or directory") &&
                              !raw_output.toLowerCase().contains("invalid argument");
         }catch(Exception e) {
            // A thrown exception counts as unsupported.
            supports_change = false;
            e.printStackTrace();
         }
         
         if(!supports_change) {
            showPathNotSupportedDialog();
            return;
         }
      }
      //
      
      if(!NetworkUtils.hasSecondaryStorage(getBaseContext())) {
         // With a failed probe already returned above, this is reached only when no secondary
         // storage exists.
         showPathNotSupportedDialog();
      }else {
         if(!isPremium) {
            String formated_text = getString(R.string.buy_premium);
            if(!premiumPrice.equals("")) {
               formated_text = getString(R.string.buy_premium) + " (" + premiumPrice + ")";
            }
            
            dialogBuilder = new AlertDialog.Builder(themedContext);
            dialogBuilder.setIcon(R.drawable.alert);
            dialogBuilder.setTitle("Swapper");
            dialogBuilder.setMessage(getString(R.string.buy_premium_to_change_storage));
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton(formated_text,
                                            (dialog, which) -> purchasePremium());
            dialogBuilder.setNegativeButton(getString(R.string.close), null);
            dialog = dialogBuilder.show();
         }else {
            // The current location goes out as a boolean "swap_path" extra; the reply on request
            // code 1 carries the new path as a string under the same key.
            Intent change = new Intent(getBaseContext(), Activity_ChangeSwapPath.class);
            change.putExtra("swap_path", useInternalStorage); //return true or false
            startActivityForResult(change, 1);
         }
      }
   }
   
   /**
    * Static entry used by RewardedEarnedCallback once the reward is earned; it starts the move on
    * a worker thread, like the premium branch of onActivityResult.
    */
   public static void startChangeSwap(Activity_Main activity, String newSwapPath) {
      new Thread(new SwapMoveTask(activity, newSwapPath)).start();
   }
}
