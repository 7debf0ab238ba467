/*
 * Callback that receives request records to save during development mode.
 */
package com.sytelio.network;

import com.sytelio.network.model.RecordModel;

/**
 * 开发模式的数据，接口提供对于记录的保存接口
 */

public interface IDevelopMode {
     void onRecord(RecordModel recordModel);
}
