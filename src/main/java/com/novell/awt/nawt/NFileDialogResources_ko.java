/*
 * Korean texts for the file dialog as fourteen key and text pairs, which ResourceBundle selects
 * for Korean locales through the _ko suffix.
 */
package com.novell.awt.nawt;

import java.util.ListResourceBundle;

public class NFileDialogResources_ko extends ListResourceBundle 
{

  static final Object[][] contents = 
  {
    {"Open",        "열기"},
    {"Save",        "저장"},
    {"Load",        "올리기"},
    {"Cancel",      "취소"},
    {"Look",        "Look in:"},
    {"FileName",    "파일 이름:"},
    {"FileType",    "Files of type:"},
    {"Create",      "작성"},
    {"DirTitle",    "새 디렉토리"},
    {"DirLabel",    "Name of new directory: "},
    {"OK",          "확인"},
    {"Error",       "오류"},
    {"DirExists",   "Error - Directory already exists."},
    {"NoCreateDir", "오류 - 디렉토리를 만들 수 없습니다."},
  };

  /**
   * Returns the shared static table of pairs read for each key lookup.
   */
  public Object[][] getContents() {
    return contents;
  }

}
