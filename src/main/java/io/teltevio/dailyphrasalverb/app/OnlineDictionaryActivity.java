/*
 * Shows an online dictionary entry for one phrasal verb in a WebView, with an ad banner below it.
 * The verb arrives as a bundle under "PHRASAL_VERB". The target language comes from a stored
 * preference index into LANGUAGES, which picks a URL prefix from BASE_URLS, and the verb text is
 * appended to that prefix.
 */
package io.teltevio.dailyphrasalverb.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OnlineDictionaryActivity extends ActionBarActivity {

  /**
   * The position in this array is the index stored under "language_list_value", so reordering it
   * changes which language a saved setting selects.
   */
  public static final Language[] LANGUAGES = new Language[]{
    Language.SPANISH, Language.FRENCH, Language.ITALIAN, Language.GERMAN,
    Language.RUSSIAN, Language.PORTUGUESE, Language.POLISH,
    Language.ROMANIAN, Language.CZECH, Language.GREEK,
    Language.TURKISH, Language.CHINESE, Language.JAPANESE,
    Language.KOREAN, Language.ARABIC};

  /**
   * Maps each language to the URL prefix that the verb text is appended to. It is wrapped as
   * unmodifiable once the static block has filled it.
   */
  private static final Map<Language, String> BASE_URLS;

  static {
    Map<Language, String> langs = new HashMap<Language, String>();
    langs.put(Language.SPANISH, "http://www.wordreference.com/es/translation.asp?tranword=");
    langs.put(Language.FRENCH, "http://www.wordreference.com/enfr/");
    langs.put(Language.ITALIAN, "http://www.wordreference.com/enit/");
    langs.put(Language.GERMAN, "http://www.wordreference.com/ende/");
    langs.put(Language.RUSSIAN, "http://www.wordreference.com/enru/");
    langs.put(Language.PORTUGUESE, "http://www.wordreference.com/enpt/");
    langs.put(Language.POLISH, "http://www.wordreference.com/enpl/");
    langs.put(Language.ROMANIAN, "http://www.wordreference.com/enro/");
    langs.put(Language.CZECH, "http://www.wordreference.com/encz/");
    langs.put(Language.GREEK, "http://www.wordreference.com/engr/");
    langs.put(Language.TURKISH, "http://www.wordreference.com/entr/");
    langs.put(Language.CHINESE, "http://www.wordreference.com/enzh/");
    langs.put(Language.JAPANESE, "http://www.wordreference.com/enjp/");
    langs.put(Language.KOREAN, "http://www.wordreference.com/enko/");
    langs.put(Language.ARABIC, "http://www.wordreference.com/enar/");
    BASE_URLS = Collections.unmodifiableMap(langs);
  }

  WebView webView;

  private String getBaseUrl() {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    // With no stored choice the index is 0, which selects SPANISH.
    int value = sharedPref.getInt("language_list_value", 0);
    return BASE_URLS.get(LANGUAGES[value]);
  }

  private void loadPhrase(PhrasalVerb phrasalVerb) {
    // Spaces become plus signs so a multi-word verb forms one query segment; for example "give up"
    // becomes "give+up" before it is appended to the prefix.
    String verb = phrasalVerb.getVerb().replace(" ", "+");
    String url = getBaseUrl() + verb;
    webView.loadUrl(url);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    Bundle bundle = intent.getBundleExtra("PHRASAL_VERB");
    // The verb is rebuilt from the bundle before the layout is set, and loading starts as soon as
    // the WebView is found.
    PhrasalVerb phrasalVerb = new PhrasalVerb(bundle);
    setContentView(R.layout.activity_online_dictionary);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);

    webView = (WebView) findViewById(R.id.dictionary_webview);
    loadPhrase(phrasalVerb);
    AdView mAdView = (AdView) findViewById(R.id.adView);
    mAdView.setAdListener(new OnlineAdListener(this, mAdView));
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    // The up arrow only finishes this screen, so the user returns to whichever screen opened it.
    if (item.getItemId() == android.R.id.home) {
      finish();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }
}
