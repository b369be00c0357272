package com.elvavan.cnmeach.adapter;
