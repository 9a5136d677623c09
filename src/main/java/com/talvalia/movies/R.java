package com.talvalia.movies;

public final class R {
  private R() {}

  public static final class color {
    public static int body;

    public static int display_small;

    public static int input_background;

    public static int placeholder;

    public static int shimmer;

    public static int splash_bg;

    public static int text_medium;

    public static int text_title;

    private color() {}

    static {
      body = 2131099650;
      display_small = 2131099668;
      input_background = 2131099676;
      placeholder = 2131099680;
      shimmer = 2131099683;
      splash_bg = 2131099684;
      text_medium = 2131099685;
      text_title = 2131099686;
    }
  }

  public static final class drawable {
    public static int ic_back_arrow;

    public static int ic_bookmark;

    public static int ic_bookmarked;

    public static int ic_brightness;

    public static int ic_clear;

    public static int ic_download;

    public static int ic_download_done;

    public static int ic_fullscreen;

    public static int ic_home;

    public static int ic_image_not_supported;

    public static int ic_launcher_foreground;

    public static int ic_movie;

    public static int ic_network_error;

    public static int ic_search;

    public static int ic_search_document;

    public static int ic_star;

    public static int ic_swipe;

    public static int ic_tv;

    public static int ic_volume_off;

    public static int ic_volume_up;

    public static int on1;

    public static int on2;

    private drawable() {}

    static {
      ic_back_arrow = 2131230828;
      ic_bookmark = 2131230829;
      ic_bookmarked = 2131230830;
      ic_brightness = 2131230831;
      ic_clear = 2131230838;
      ic_download = 2131230839;
      ic_download_done = 2131230840;
      ic_fullscreen = 2131230841;
      ic_home = 2131230842;
      ic_image_not_supported = 2131230843;
      ic_launcher_foreground = 2131230844;
      ic_movie = 2131230845;
      ic_network_error = 2131230846;
      ic_search = 2131230847;
      ic_search_document = 2131230848;
      ic_star = 2131230947;
      ic_swipe = 2131230849;
      ic_tv = 2131230850;
      ic_volume_off = 2131230851;
      ic_volume_up = 2131230852;
      on1 = 2131230945;
      on2 = 2131230946;
    }
  }

  public static final class mipmap {
    public static int ic_launcher;

    public static int ic_launcher_background;

    public static int ic_launcher_foreground;

    public static int ic_launcher_round;

    private mipmap() {}

    static {
      ic_launcher = 2131558400;
      ic_launcher_background = 2131558401;
      ic_launcher_foreground = 2131558402;
      ic_launcher_round = 2131558403;
    }
  }

  public static final class string {
    public static int app_name;

    public static int area;

    public static int bookmark;

    public static int bookmark_canceled;

    public static int bookmark_succeed;

    public static int bookmarked;

    public static int can_not_update_reason;

    public static int choose_episode;

    public static int completed;

    public static int delete;

    public static int details;

    public static int director;

    public static int download;

    public static int download_done;

    public static int download_done_hint;

    public static int download_done_install;

    public static int download_failed;

    public static int download_progress;

    public static int downloading;

    public static int enter_casting_mode;

    public static int exo_download_notification_channel_name;

    public static int fullscreen;

    public static int home;

    public static int key_invalid;

    public static int love_see_ad;

    public static int movie;

    public static int movie_director;

    public static int movie_title;

    public static int net_error_not_granted;

    public static int net_error_server;

    public static int net_error_unavailable;

    public static int net_error_unknown;

    public static int net_source_busy;

    public static int net_source_error;

    public static int next;

    public static int next_episode;

    public static int no_content;

    public static int normal_speed_play;

    public static int not_trust_ad;

    public static int one_more_quit;

    public static int overview;

    public static int page_back;

    public static int page_next;

    public static int page_start;

    public static int pause;

    public static int play;

    public static int play_episode;

    public static int play_list;

    public static int play_source;

    public static int previous_episode;

    public static int queued;

    public static int quit_casting_mode;

    public static int readying;

    public static int release_date;

    public static int remind_me_later;

    public static int removing;

    public static int resolution;

    public static int restarting;

    public static int retry;

    public static int search;

    public static int seek_episode;

    public static int starring;

    public static int stopped;

    public static int suggestion_words;

    public static int tv;

    public static int twice_speed_play;

    public static int update;

    public static int update_content;

    public static int update_enforce;

    public static int update_hint;

    public static int version_info;

    private string() {}

    static {
      app_name = 2131689473;
      area = 2131689474;
      bookmark = 2131689475;
      bookmark_canceled = 2131689476;
      bookmark_succeed = 2131689477;
      bookmarked = 2131689478;
      can_not_update_reason = 2131689486;
      choose_episode = 2131689487;
      completed = 2131689508;
      delete = 2131689513;
      details = 2131689514;
      director = 2131689515;
      download = 2131689516;
      download_done = 2131689517;
      download_done_hint = 2131689518;
      download_done_install = 2131689519;
      download_failed = 2131689520;
      download_progress = 2131689521;
      downloading = 2131689522;
      enter_casting_mode = 2131689524;
      exo_download_notification_channel_name = 2131689572;
      fullscreen = 2131689597;
      home = 2131689598;
      key_invalid = 2131689601;
      love_see_ad = 2131689602;
      movie = 2131689666;
      movie_director = 2131689667;
      movie_title = 2131689668;
      net_error_not_granted = 2131689673;
      net_error_server = 2131689674;
      net_error_unavailable = 2131689675;
      net_error_unknown = 2131689676;
      net_source_busy = 2131689677;
      net_source_error = 2131689678;
      next = 2131689679;
      next_episode = 2131689680;
      no_content = 2131689681;
      normal_speed_play = 2131689682;
      not_trust_ad = 2131689684;
      one_more_quit = 2131689696;
      overview = 2131689697;
      page_back = 2131689698;
      page_next = 2131689699;
      page_start = 2131689700;
      pause = 2131689701;
      play = 2131689702;
      play_episode = 2131689703;
      play_list = 2131689704;
      play_source = 2131689705;
      previous_episode = 2131689706;
      queued = 2131689707;
      quit_casting_mode = 2131689708;
      readying = 2131689711;
      release_date = 2131689712;
      remind_me_later = 2131689713;
      removing = 2131689714;
      resolution = 2131689715;
      restarting = 2131689716;
      retry = 2131689717;
      search = 2131689725;
      seek_episode = 2131689726;
      starring = 2131689728;
      stopped = 2131689733;
      suggestion_words = 2131689734;
      tv = 2131689740;
      twice_speed_play = 2131689741;
      update = 2131689742;
      update_content = 2131689743;
      update_enforce = 2131689744;
      update_hint = 2131689745;
      version_info = 2131689746;
    }
  }

  public static final class style {
    public static int App_Starting_Theme;

    public static int Theme_Movies;

    private style() {}

    static {
      App_Starting_Theme = 2131755008;
      Theme_Movies = 2131755064;
    }
  }

  public static final class xml {
    public static int backup_rules;

    public static int data_extraction_rules;

    private xml() {}

    static {
      backup_rules = 2131886080;
      data_extraction_rules = 2131886081;
    }
  }
}
