package com.ixtatix.telletec.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 所有页面的基类
 */
public class BaseActivity extends AppCompatActivity {
}
