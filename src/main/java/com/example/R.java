package com.example;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f060022;

    public static int purple_200 = 0x7f060058;

    public static int purple_500 = 0x7f060059;

    public static int purple_700 = 0x7f06005a;

    public static int teal_200 = 0x7f060067;

    public static int teal_700 = 0x7f060068;

    public static int white = 0x7f06006d;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 0x7f080075;

    public static int ic_launcher_foreground = 0x7f080076;
  }

  public static final class font {
    private font() {}

    public static int vazirmatn = 0x7f090000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_round = 0x7f0e0001;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0f001e;
  }

  public static final class style {
    private style() {}

    public static int Theme_Pathodex = 0x7f100110;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f120000;

    public static int data_extraction_rules = 0x7f120001;
  }
}
