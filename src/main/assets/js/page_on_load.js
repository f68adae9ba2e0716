/* Loaded into the detail web views as a javascript: URL when a page starts. Its lines are read joined without breaks and the URL is percent-decoded, so statements end with semicolons, comments are block comments and no percent sign is used. Once the page has loaded, its images are fitted to the screen width. */
(function () {
	function fitImages() {
		var imgs = document.getElementsByTagName('img');
		for (var i = 0; i < imgs.length; i++) {
			imgs[i].style.maxWidth = '100vw';
			imgs[i].style.height = 'auto';
		}
	}
	if (document.readyState == 'complete') {
		fitImages();
	} else {
		window.addEventListener('load', fitImages, false);
	}
})();
