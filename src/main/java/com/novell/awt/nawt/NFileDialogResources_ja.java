/*
 * Japanese texts for the file dialog, fourteen key and text pairs looked up through ResourceBundle
 * by the _ja suffix.
 */
package com.novell.awt.nawt;

import java.util.ListResourceBundle;

public class NFileDialogResources_ja extends ListResourceBundle 
{

  static final Object[][] contents = 
  {
    {"Open",        "開く"},
    {"Save",        "保存"},
    {"Load",        "ﾛｰﾄﾞ"},
    {"Cancel",      "ｷｬﾝｾﾙ"},
    {"Look",        "検索対象:"},
    {"FileName",    "ﾌｧｲﾙ名:"},
    {"FileType",    "ﾌｧｲﾙのﾀｲﾌﾟ:"},
    {"Create",      "作成"},
    {"DirTitle",    "新しいﾃﾞｨﾚｸﾄﾘ"},
    {"DirLabel",    "新しいﾃﾞｨﾚｸﾄﾘの名前:"},
    {"OK",          "OK"},
    {"Error",       "ｴﾗｰ"},
    {"DirExists",   "ｴﾗｰ - ﾃﾞｨﾚｸﾄﾘはすでに存在しています。"},
    {"NoCreateDir", "ｴﾗｰ - ﾃﾞｨﾚｸﾄﾘを作成できません。"},
  };

  /**
   * Returns the static table itself; its keys are the same as in the other languages.
   */
  public Object[][] getContents() {
    return contents;
  }
}
