/* Browser side of the client's tags: the resource selector window and the resource tree. */

function openResourceSelectorWindow(contextPath, name, loader, loaderParam, title, maxCount, needReturn, callback, callbackOtherParam) {
	window.wfSelector = { name: name, maxCount: maxCount, needReturn: needReturn, callback: callback, callbackOtherParam: callbackOtherParam };
	window.open(contextPath + '/wfclient/resourceSelector.jsp?loader=' + encodeURIComponent(loader)
		+ '&loaderParam=' + encodeURIComponent(loaderParam) + '&title=' + encodeURIComponent(title),
		'wfResourceSelector', 'width=360,height=480,scrollbars=yes');
}

/* In the selector window: adds the clicked node to the opener's fields <name>.names/.ids/.typeCodes
   (or to its <select name>), at most maxCount nodes. */
function selectResourceNode(type, label, value) {
	var opener = window.opener, sel = opener && opener.wfSelector;
	if (!sel) return;
	var doc = opener.document;
	if (sel.needReturn) {
		var ids = doc.getElementsByName(sel.name + '.ids')[0];
		if (ids) {
			var idList = ids.value ? ids.value.split(',') : [];
			if (idList.indexOf(value) >= 0) return;
			if (sel.maxCount > 0 && idList.length >= sel.maxCount) { alert('最多选择 ' + sel.maxCount + ' 个'); return; }
			var names = doc.getElementsByName(sel.name + '.names')[0], types = doc.getElementsByName(sel.name + '.typeCodes')[0];
			ids.value = idList.concat([value]).join(',');
			names.value = (names.value ? names.value + ',' : '') + label;
			types.value = (types.value ? types.value + ',' : '') + type;
		} else {
			var select = doc.getElementsByName(sel.name)[0];
			if (sel.maxCount > 0 && select.options.length >= sel.maxCount) { alert('最多选择 ' + sel.maxCount + ' 个'); return; }
			var option = doc.createElement('option');
			option.value = type + ',' + value; option.text = label; option.selected = true;
			select.appendChild(option);
		}
	}
	if (sel.callback && opener[sel.callback]) opener[sel.callback](type, label, value, sel.callbackOtherParam);
}

/* Shows or hides the children of a tree node. */
function doExpandOrShink(contextPath, img, childDivID, isRoot, nodeType, nodeValue, childLoader, loaderParam) {
	var div = document.getElementById(childDivID);
	if (!div) return;
	div.style.display = div.style.display == 'none' ? '' : 'none';
}
