/*
 * Immutable pairing of a numeric file-type code with its display name.
 */
package com.pelraro.zhsc.util;

public class FileType {
  private int typeCode;
  private String typeName;

  public FileType(int typeCode, String typeName) {
    this.typeCode = typeCode;
    this.typeName = typeName;
  }

  public int getTypeCode() {
    return this.typeCode;
  }

  public String getTypeName() {
    return this.typeName;
  }
}
